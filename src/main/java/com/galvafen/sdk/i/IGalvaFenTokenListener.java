package com.galvafen.sdk.i;

import com.galvafen.sdk.common.manager.EventObjectManager;

/**
 * 以 IGalvaFenTokenListener.class 为 key 订阅，用户变化时收到用户 JSON。
 */
public interface IGalvaFenTokenListener extends EventObjectManager.Event<String> {
}
