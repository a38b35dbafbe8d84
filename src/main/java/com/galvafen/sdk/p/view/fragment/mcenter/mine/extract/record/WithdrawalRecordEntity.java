/*
 * Holder for one page of withdrawal records as read from the response. Each Record carries a
 * title, a creation time, an amount and a state code.
 */
package com.galvafen.sdk.p.view.fragment.mcenter.mine.extract.record;

import java.util.List;

/**
 * 一页提现记录。
 */
public class WithdrawalRecordEntity {
    private List<Record> records;

    public List<Record> getRecords() {
        return records;
    }

    public void setRecords(List<Record> records) {
        this.records = records;
    }

    /**
     * 一条提现记录：createTime 为秒；state 1-6 为审核中、审核成功、审核失败、转账中、转账失败、转账成功。
     */
    public static class Record {
        private String title;
        /**
         * Stored in seconds, so multiply by 1000 before passing it to millisecond APIs such as
         * java.util.Date.
         */
        private long createTime;
        /**
         * Kept as the string the server sent; it is not parsed into a number here.
         */
        private String amount;
        /**
         * The state is stored exactly as received, and nothing in this class checks its range.
         */
        private int state;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
