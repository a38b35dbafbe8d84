// Stand-in for the SDK's account server (a sign-in service, not rebuilt here): a JDK HttpServer on
// 127.0.0.1 that answers the SDK's form POSTs with {code, msg, data}. It keeps accounts in memory
// and answers from what it was sent and what it stored.
package com.galvafen.server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SdkServer {

    /** Answers one request's form parameters with the answer's data, or throws Fail. */
    public interface Handler {
        Object handle(Map<String, String> params) throws Fail;
    }

    public static class Fail extends Exception {
        final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    final HttpServer server;
    /** The remote settings the SDK fetches at init; tests may change them. */
    public final JSONObject setting = new JSONObject();
    /** Every request received, as path and parameters, in order. */
    public final List<Map.Entry<String, Map<String, String>>> requests = new CopyOnWriteArrayList<>();
    /** Tokens of logged-in users, to their account names. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Accounts, SMS codes, and the login, register and real-name URLs. */
    public final Accounts accounts;
    /** The password-recovery URLs. */
    public final PasswordFind passwordFind;
    /** Published update package and submitted role data. */
    public final GameService game;
    /** Published events and when they end. */
    public final Exercises exercises;
    /** Balances, income/expense entries and withdrawal records, and the balance page's URLs. */
    public final Wallet wallet;

    private SdkServer(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        setting.put("guest", 1);
        setting.put("checkRealName", 0);
        handle("/sdk/setting", params -> setting);
        accounts = new Accounts(this);
        passwordFind = new PasswordFind(this);
        new AccountCenter(this, accounts);
        handle("/game/server/list", params -> {
            requireToken(params);
            JSONObject server1 = new JSONObject();
            server1.put("serverId", 1);
            server1.put("serverName", "一区");
            return new Object[]{server1};
        });
        game = new GameService(this);
        exercises = new Exercises(this);
        wallet = new Wallet(this);
        server.start();
    }

    /** Starts on the given port; 0 takes a free one. */
    public static SdkServer start(int port) throws Exception {
        return new SdkServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The account name behind the request's token. */
    String requireToken(Map<String, String> params) throws Fail {
        String username = tokens.get(String.valueOf(params.get("token")));
        if (username == null) {
            throw new Fail(1001, "登录已失效，请重新登录");
        }
        return username;
    }

    public void handle(final String path, final Handler handler) {
        server.createContext(path, exchange -> {
            JSONObject answer = new JSONObject();
            try {
                Map<String, String> params = readForm(exchange);
                requests.add(new java.util.AbstractMap.SimpleEntry<>(path, params));
                Object data = handler.handle(params);
                answer.put("code", 0);
                answer.put("msg", "success");
                answer.put("data", data);
            } catch (Fail fail) {
                answer.put("code", fail.code);
                answer.put("msg", fail.getMessage());
            } catch (Exception e) {
                answer.put("code", 500);
                answer.put("msg", String.valueOf(e));
            }
            byte[] body = answer.toJSONString().getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(buffer);
        }
        Map<String, String> params = new ConcurrentHashMap<>();
        for (String pair : buffer.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
}
