package com.galvafen.sdk.p;

import com.galvafen.sdk.adatper.IChannelAdapter;
import com.galvafen.sdk.common.utils.LogUtils;
import com.galvafen.sdk.i.IChannel;

/**
 * SDK 自己的渠道，由 ChannelLoader 按类名加载。
 */
public class GalvaFenChannelSDK extends IChannelAdapter implements IChannel {

    @Override
    public void init() {
        LogUtils.d("GalvaFenChannelSDK init with " + mActivity.getClass().getName());
    }
}
