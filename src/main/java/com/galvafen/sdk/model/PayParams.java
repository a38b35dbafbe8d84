package com.galvafen.sdk.model;

/**
 * 传给支付模块的订单参数，由 entity.PayParams 经 JSON 复制而来。
 */
public class PayParams {
}
