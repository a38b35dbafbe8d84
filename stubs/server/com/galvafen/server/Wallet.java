// Stand-in for the account server's wallet (the red-packet balance, not rebuilt here): per account
// (its balance and red-packet flag live on Accounts.Account) the income/expense entries and the
// withdrawal records, newest first, answered to the balance page's URLs from what was stored. A page
// with no entries carries no record list.
package com.galvafen.server;

import com.alibaba.fastjson.JSONObject;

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

    /** Income/expense entries and withdrawal records by uid. */
    public final Map<String, List<Entry>> water = new ConcurrentHashMap<>(), withdrawals = new ConcurrentHashMap<>();

    Wallet(SdkServer sdk) {
        sdk.handle("/account/water/record", p -> records(list(water, account(sdk, p).uid)));
        sdk.handle("/account/withdrawal/record", p -> {
            List<Entry> all = list(withdrawals, account(sdk, p).uid);
            int from = Math.min((Integer.parseInt(p.get("page")) - 1) * 10, all.size());
            return records(all.subList(from, Math.min(from + 10, all.size())));
        });
        sdk.handle("/account/withdrawal", p -> {
            Accounts.Account a = account(sdk, p);
            double amount = Double.parseDouble(p.get("amount"));
            if (!a.expireAward) {
                throw new SdkServer.Fail(1101, "未开启红包活动！");
            }
            if (a.wx == null) {
                throw new SdkServer.Fail(1102, "请绑定微信后提现！");
            }
            if (amount > a.balance) {
                throw new SdkServer.Fail(1103, "余额不足");
            }
            a.balance -= amount;
            list(water, a.uid).add(0, entry("提现", String.format("-%.2f", amount), 0));
            list(withdrawals, a.uid).add(0, entry("微信提现", String.format("%.2f", amount), 1));
            return a.balance;
        });
    }

    /** Red-packet income: adds to the account's balance and to its income/expense entries. */
    public void earn(Accounts.Account a, String title, double amount) {
        a.balance += amount;
        list(water, a.uid).add(0, entry(title, String.format("+%.2f", amount), 0));
    }

    public static Entry entry(String title, String amount, int state) {
        Entry e = new Entry();
        e.title = title;
        e.amount = amount;
        e.state = state;
        return e;
    }

    public static List<Entry> list(Map<String, List<Entry>> lists, String uid) {
        return lists.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>());
    }

    private static Accounts.Account account(SdkServer sdk, Map<String, String> p) throws SdkServer.Fail {
        return sdk.accounts.byName.get(sdk.requireToken(p));
    }

    private static JSONObject records(List<Entry> entries) {
        JSONObject data = new JSONObject();
        if (!entries.isEmpty()) {
            data.put("records", entries);
        }
        return data;
    }
}
