// Stand-in for the account server's wallet (the red-packet balance, not rebuilt here): per account
// the balance, whether the red-packet event is on, the income/expense entries and the withdrawal
// records (newest first), answered to the balance page's URLs from what was stored.
package com.galvafen.server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Wallet {

    /** An income/expense entry or a withdrawal record; createTime in seconds, state for withdrawals. */
    public static class Entry {
        public String title, amount;
        public long createTime = System.currentTimeMillis() / 1000;
        public int state;
    }

    public static class Purse {
        public volatile BigDecimal balance = BigDecimal.ZERO;
        public volatile boolean award;
        public final List<Entry> water = new CopyOnWriteArrayList<>();
        public final List<Entry> withdrawals = new CopyOnWriteArrayList<>();
    }

    /** Purses by account name. */
    public final Map<String, Purse> purses = new ConcurrentHashMap<>();

    Wallet(SdkServer sdk) {
        sdk.handle("/account/water/record", p -> records(of(sdk.requireToken(p)).water));
        sdk.handle("/account/withdrawal/record", p -> {
            List<Entry> all = of(sdk.requireToken(p)).withdrawals;
            int from = Math.min((Integer.parseInt(p.get("page")) - 1) * 10, all.size());
            return records(all.subList(from, Math.min(from + 10, all.size())));
        });
        sdk.handle("/account/withdrawal", p -> {
            Purse purse = of(sdk.requireToken(p));
            BigDecimal amount = new BigDecimal(p.get("amount"));
            if (!purse.award) {
                throw new SdkServer.Fail(1101, "未开启红包活动！");
            }
            if (amount.compareTo(purse.balance) > 0) {
                throw new SdkServer.Fail(1102, "余额不足");
            }
            purse.balance = purse.balance.subtract(amount);
            purse.water.add(0, entry("提现", "-" + amount, 0));
            purse.withdrawals.add(0, entry("微信提现", amount.toPlainString(), 1));
            return purse.balance;
        });
    }

    public Purse of(String account) {
        return purses.computeIfAbsent(account, k -> new Purse());
    }

    /** Red-packet income: adds to the balance and to the income/expense entries. */
    public void earn(String account, String title, String amount) {
        Purse purse = of(account);
        purse.balance = purse.balance.add(new BigDecimal(amount));
        purse.water.add(0, entry(title, "+" + amount, 0));
    }

    public static Entry entry(String title, String amount, int state) {
        Entry e = new Entry();
        e.title = title;
        e.amount = amount;
        e.state = state;
        return e;
    }

    private static JSONObject records(List<Entry> entries) {
        JSONObject data = new JSONObject();
        data.put("records", entries);
        return data;
    }
}
