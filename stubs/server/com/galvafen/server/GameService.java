// Stand-in for the account server's update service and role records (not rebuilt here): the newest
// package a test publishes (version code and bytes), answered to the SDK's version check and served
// for download, and the role data the SDK submits, kept per account.
package com.galvafen.server;

import com.alibaba.fastjson.JSONObject;

import java.io.OutputStream;
import java.util.AbstractMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GameService {
    /** The newest published version code; 0 when none is published. */
    public volatile int versionCode;
    /** The published package's bytes; without them the download answers 404. */
    public volatile byte[] apk;
    /** Role data received, by "account/roleId". */
    public final Map<String, Map<String, String>> roles = new ConcurrentHashMap<>();

    GameService(SdkServer sdk) {
        sdk.handle("/sdk/update", params -> {
            JSONObject update = new JSONObject();
            update.put("versionCode", versionCode);
            update.put("url", sdk.url() + "/sdk/package/" + versionCode);
            return update;
        });
        sdk.server.createContext("/sdk/package/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            sdk.requests.add(new AbstractMap.SimpleEntry<>(path, Map.of()));
            byte[] body = apk;
            boolean found = body != null && path.equals("/sdk/package/" + versionCode);
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            if (found) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        sdk.handle("/game/role", params -> {
            roles.put(sdk.requireToken(params) + "/" + params.get("roleId"), params);
            return null;
        });
    }
}
