package com.galvafen.sdk.entity;

/**
 * 游戏传入的订单参数。
 */
public class PayParams {
}
