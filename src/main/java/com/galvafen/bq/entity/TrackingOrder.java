package com.galvafen.bq.entity;

/**
 * 上报的订单（头条不上报订单）。
 */
public class TrackingOrder {
}
