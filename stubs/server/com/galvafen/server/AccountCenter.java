// Stand-in for the account server's account-center URLs (a sign-in service, not rebuilt here): the
// user info, binding a guest to a named account, the bind-phone SMS code and its check, binding a
// phone and binding WeChat (by the WeChat id the user types). Answers come from the stored accounts.
package com.galvafen.server;

import com.alibaba.fastjson.JSONObject;

class AccountCenter {

    AccountCenter(SdkServer server, Accounts accounts) {
        server.handle("/user/info", p -> {
            Accounts.Account a = accounts.byName.get(server.requireToken(p));
            JSONObject extend = new JSONObject();
            extend.put("userName", a.name);
            extend.put("userType", a.guest ? 1 : 0);
            extend.put("isBind", a.bound ? 1 : 0);
            extend.put("authPhone", a.phone == null ? null : a.phone.substring(0, 3) + "****" + a.phone.substring(7));
            extend.put("idCard", a.idCard);
            JSONObject extend2 = new JSONObject();
            extend2.put("totalBalance", a.balance);
            extend2.put("expireAward", a.expireAward);
            extend2.put("bindWx", a.wx != null);
            extend2.put("wxNickName", a.wx);
            JSONObject user = new JSONObject();
            user.put("sdkUserID", a.uid);
            user.put("userExtend", extend);
            user.put("userExtend2", extend2);
            return user;
        });
        server.handle("/user/bind/account", p -> {
            Accounts.Account a = accounts.byUid(p.get("uid"));
            if (!a.guest || a.bound) {
                throw new SdkServer.Fail(1006, "该账号不能绑定");
            }
            String name = p.get("username");
            if (accounts.byName.putIfAbsent(name, a) != null) {
                throw new SdkServer.Fail(1003, "账号已存在");
            }
            String old = a.name;
            accounts.byName.remove(old);
            server.tokens.replaceAll((token, n) -> n.equals(old) ? name : n);
            a.name = name;
            a.password = p.get("password");
            a.bound = true;
            JSONObject data = new JSONObject();
            data.put("username", name);
            return data;
        });
        // without a phone the code goes to the account's bound phone
        server.handle("/user/bind/phone/code", p -> {
            String phone = p.containsKey("phone") ? p.get("phone") : accounts.byUid(p.get("uid")).phone;
            if (phone == null) {
                throw new SdkServer.Fail(1007, "未绑定手机号");
            }
            accounts.sendCode(phone);
            return "";
        });
        server.handle("/user/bind/phone/verify", p -> {
            accounts.checkCode(accounts.byUid(p.get("uid")).phone, p.get("code"));
            return null;
        });
        server.handle("/user/bind/phone", p -> {
            Accounts.Account a = accounts.byUid(p.get("uid"));
            accounts.checkCode(p.get("phone"), p.get("code"));
            a.phone = p.get("phone");
            return null;
        });
        server.handle("/user/bind/wx", p -> {
            Accounts.Account a = accounts.byUid(p.get("uid"));
            a.wx = p.get("wx");
            return a.wx;
        });
    }
}
