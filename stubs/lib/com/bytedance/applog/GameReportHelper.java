// Stand-in for the AppLog analytics SDK's game events (an analytics service): keeps what it is
// given, so tests can read it. Called members only.
package com.bytedance.applog;

import java.util.ArrayList;
import java.util.List;

public class GameReportHelper {
    /** "register method success" / "purchase type name id count channel currency success amount" */
    public static final List<String> events = new ArrayList<>();

    public static void onEventRegister(String method, boolean isSuccess) {
        events.add("register " + method + " " + isSuccess);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean isSuccess, int amount) {
        events.add(String.join(" ", "purchase", type, name, id, String.valueOf(num), channel, currency,
                String.valueOf(isSuccess), String.valueOf(amount)));
    }
}
