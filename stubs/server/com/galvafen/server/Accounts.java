// Stand-in for the account server's user store (a sign-in service, not rebuilt here) and its login
// URLs: account, SMS code, phone, guest, token, register and real name. Accounts live in memory;
// every answer comes from what was sent and stored, and an SMS code is printed, not sent. A real name
// whose ID card gives a birth date after today fails (age scope 0).
package com.galvafen.server;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.HexFormat;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Accounts {

    /** One account; password is the MD5 the SDK sent. */
    public static class Account {
        public String uid, name, password, phone, idCard, realName, token, wx;
        /** bound: a guest that has bound a named account; expireAward: the red-packet event is open */
        public boolean guest, bound, expireAward;
        public double balance;
    }

    /** Accounts by name. */
    public final Map<String, Account> byName = new ConcurrentHashMap<>();
    /** The last SMS code sent to each phone. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Guest account names by device id. */
    public final Map<String, String> guests = new ConcurrentHashMap<>();
    private final AtomicInteger nextUid = new AtomicInteger(10000);
    private final SecureRandom random = new SecureRandom();
    private final SdkServer server;

    Accounts(SdkServer server) {
        this.server = server;
        server.handle("/user/login", p -> {
            Account a = byName.get(p.get("username"));
            if (a == null || !a.password.equals(p.get("password"))) {
                throw new SdkServer.Fail(1002, "账号或密码错误");
            }
            return login(a, null);
        });
        server.handle("/user/login/code", p -> {
            sendCode(p.get("mobile"));
            return p.get("mobile");
        });
        server.handle("/user/login/phone", p -> {
            checkCode(p.get("mobile"), p.get("code"));
            Account a = byPhone(p.get("mobile"));
            if (a == null) {
                a = create(p.get("mobile"), md5(newPassword()), false);
                a.phone = p.get("mobile");
            }
            return login(a, null);
        });
        server.handle("/user/login/guest", p -> {
            String name = guests.get(p.get("ssid"));
            if (name != null && byName.containsKey(name)) {
                return login(byName.get(name), null);
            }
            String password = newPassword();
            Account a = create("guest" + nextUid.get(), md5(password), true);
            guests.put(p.get("ssid"), a.name);
            return login(a, password);
        });
        server.handle("/user/token/verify", p -> {
            String name = server.tokens.get(String.valueOf(p.get("verify_login_token")));
            if (name == null || !byName.containsKey(name)) {
                throw new SdkServer.Fail(1001, "登录已失效，请重新登录");
            }
            return login(byName.get(name), null);
        });
        server.handle("/user/register", p -> {
            if (byName.containsKey(p.get("username"))) {
                throw new SdkServer.Fail(1003, "账号已存在");
            }
            return create(p.get("username"), p.get("password"), false).name;
        });
        server.handle("/user/realname", p -> {
            Account a = byUid(p.get("uid"));
            int age;
            try {
                age = Period.between(LocalDate.parse(p.get("idcard").substring(6, 14),
                        DateTimeFormatter.BASIC_ISO_DATE), LocalDate.now()).getYears();
            } catch (Exception e) {
                throw new SdkServer.Fail(1004, "身份证号码有误");
            }
            a.realName = p.get("real_name");
            a.idCard = p.get("idcard");
            JSONObject data = new JSONObject();
            data.put("age_scope", age < 0 ? 0 : age < 8 ? 1 : age < 16 ? 2 : age < 18 ? 3 : 4);
            data.put("fcm", age < 18 ? 1 : 0);
            data.put("id_card", a.idCard);
            return data;
        });
    }

    /** "Sends" a new SMS code to the phone: prints it; only the last one printed is accepted. */
    public String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return code;
    }

    public void checkCode(String phone, String code) throws SdkServer.Fail {
        if (code == null || !code.equals(codes.get(phone))) {
            throw new SdkServer.Fail(1005, "验证码错误");
        }
        codes.remove(phone);
    }

    public Account byUid(String uid) throws SdkServer.Fail {
        for (Account a : byName.values()) {
            if (a.uid.equals(uid)) {
                return a;
            }
        }
        throw new SdkServer.Fail(1001, "登录已失效，请重新登录");
    }

    public Account byPhone(String phone) {
        for (Account a : byName.values()) {
            if (phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    public Account create(String name, String password, boolean guest) {
        Account a = new Account();
        a.uid = String.valueOf(nextUid.getAndIncrement());
        a.name = name;
        a.password = password;
        a.guest = guest;
        byName.put(name, a);
        return a;
    }

    /** A new token for the account; the user as the SDK reads it (passWord only when given). */
    JSONObject login(Account a, String password) {
        a.token = UUID.randomUUID().toString();
        server.tokens.put(a.token, a.name);
        JSONObject user = new JSONObject();
        user.put("uid", a.uid);
        user.put("userName", a.name);
        user.put("passWord", password);
        user.put("token", a.token);
        return user;
    }

    private String newPassword() {
        return String.format("%08d", random.nextInt(100000000));
    }

    public static String md5(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
