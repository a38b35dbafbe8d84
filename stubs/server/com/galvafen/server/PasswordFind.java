// Stand-in for the account server's password-recovery URLs (a sign-in service, not rebuilt here):
// an account's bound phone (masked), an SMS code "sent" to that phone (printed), the code check,
// and the reset, allowed once after the check. It also puts the customer-service chat address into
// the remote settings.
package com.galvafen.server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PasswordFind {
    /** Accounts whose SMS code was checked; each may reset its password once. */
    public final Set<String> verified = ConcurrentHashMap.newKeySet();
    private final Accounts accounts;

    PasswordFind(SdkServer server) {
        accounts = server.accounts;
        JSONObject support = new JSONObject();
        support.put("customerChatUrl", server.url() + "/support/chat");
        server.setting.put("support", support);
        server.handle("/password/account/status", p -> {
            String phone = account(p).phone;
            JSONObject data = new JSONObject();
            data.put("mobile", phone == null ? "" : phone.substring(0, 3) + "****" + phone.substring(7));
            return data;
        });
        server.handle("/password/sms", p -> {
            accounts.sendCode(phone(account(p)));
            return null;
        });
        server.handle("/password/sms/check", p -> {
            Accounts.Account a = account(p);
            accounts.checkCode(phone(a), p.get("code"));
            verified.add(a.name);
            return null;
        });
        server.handle("/password/reset", p -> {
            Accounts.Account a = account(p);
            if (!verified.remove(a.name)) {
                throw new SdkServer.Fail(1005, "请先验证手机");
            }
            a.password = p.get("password");
            return null;
        });
    }

    private Accounts.Account account(Map<String, String> p) throws SdkServer.Fail {
        Accounts.Account a = accounts.byName.get(p.get("username"));
        if (a == null) {
            throw new SdkServer.Fail(1006, "账号不存在");
        }
        return a;
    }

    private static String phone(Accounts.Account a) throws SdkServer.Fail {
        if (a.phone == null) {
            throw new SdkServer.Fail(1007, "该账号未绑定手机");
        }
        return a.phone;
    }
}
