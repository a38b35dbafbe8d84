/*
 * Payment module contract that takes model.PayParams.
 */
package com.galvafen.sdk.model;

/**
 * 插件配置中类型 2 的支付模块。
 */
public interface IPay extends IBaseModel {
    void pay(PayParams params);
}
