/*
 * One page of exercise list data: expireIn plus the page's records, each a title shown in a list
 * row and a url opened by the introduce page.
 */
package com.galvafen.sdk.view.fragment.mcenter.mine.exercise;

import java.util.List;

/**
 * 活动列表的一页：活动剩余时间 expireIn（秒）和本页的活动。
 */
public class ExerciseEntity {
    private long expireIn;
    private List<Record> records;

    public long getExpireIn() {
        return expireIn;
    }

    public void setExpireIn(long expireIn) {
        this.expireIn = expireIn;
    }

    public List<Record> getRecords() {
        return records;
    }

    public void setRecords(List<Record> records) {
        this.records = records;
    }

    /**
     * 一个活动：标题和介绍页地址。
     */
    public static class Record {
        private String title;
        /**
         * Passed to IntroduceFragment and loaded in its WebView when the row's introduce view is
         * tapped.
         */
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
