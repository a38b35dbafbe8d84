// Stand-in for the account server's event service (not rebuilt here): the events a test publishes,
// answered ten a page to logged-in users, with the seconds left until the events end; once they have
// ended it answers 10000031 with its text.
package com.galvafen.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Exercises {
    /** Published events, each {title, introduction URL}. */
    public final List<String[]> list = new CopyOnWriteArrayList<>();
    /** When the events end, in epoch seconds. */
    public volatile long endAt;

    Exercises(SdkServer server) {
        server.handle("/account/exercise/list", p -> {
            server.requireToken(p);
            long expireIn = endAt - System.currentTimeMillis() / 1000;
            if (expireIn <= 0) {
                throw new SdkServer.Fail(10000031, "活动已结束");
            }
            int page = Integer.parseInt(p.get("page"));
            JSONArray records = new JSONArray();
            for (int i = (page - 1) * 10; i < Math.min(list.size(), page * 10); i++) {
                JSONObject record = new JSONObject();
                record.put("title", list.get(i)[0]);
                record.put("url", list.get(i)[1]);
                records.add(record);
            }
            JSONObject data = new JSONObject();
            data.put("expireIn", expireIn);
            data.put("records", records);
            return data;
        });
    }
}
