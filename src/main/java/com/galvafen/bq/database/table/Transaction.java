package com.galvafen.bq.database.table;

/**
 * 数据上报的交易表，由 SQLiteDatabaseHolder 按类名建表。
 */
public class Transaction {
}
