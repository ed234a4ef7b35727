// Part of the stand-in for the app's backend, which cannot be had (see README.md, "The stand-in server").
package com.prinevia.shengba.server;

import static com.prinevia.shengba.server.StandInServer.fail;
import static com.prinevia.shengba.server.StandInServer.map;
import static com.prinevia.shengba.server.StandInServer.ok;

/** Sign-in, SMS codes and the bound phone. */
final class UserHandlers {
    private UserHandlers() {
    }

    static void register(StandInServer s) {
        s.open(StandInServer.APP + "wxlogin", r -> wxlogin(s, r));
        s.api("sendCode", r -> sendCode(s, r));
        s.api("bindMobileNumber", r -> bindMobileNumber(s, r));
        // 退出登录：此后该 token 失效
        s.api("logout", r -> {
            s.tokens.remove(r.token);
            return ok("退出成功");
        });
    }

    /** Finds the user by unionid (or openid when there is none), else creates one; answers a new token. */
    static Object wxlogin(StandInServer s, Req r) {
        String unionid = r.str("unionid"), openid = r.str("openid");
        if (unionid.isEmpty() && openid.isEmpty()) return fail("授权信息缺失");
        User user = null;
        int maxId = 0;
        for (User u : s.users) {
            maxId = Math.max(maxId, u.id);
            if (unionid.isEmpty() ? openid.equals(u.openid) : unionid.equals(u.unionid)) user = u;
        }
        if (user == null) {
            user = new User();
            user.id = maxId + 1;
            user.unionid = unionid;
            user.recommend_uid = r.num("recommend_uid", 0);
            if (user.recommend_uid != 0) user.bind_uid_time = StandInServer.now();
            s.users.add(user);
        }
        if (!openid.isEmpty()) user.openid = openid;
        user.nick_name = r.str("nick_name");
        user.sex = r.str("sex");
        user.avatar = r.str("avatar");
        user.jtoken = r.str("jtoken");
        return ok("登录成功", map("token", s.issueToken(user)));
    }

    /** Keeps a 6-digit code for the mobile instead of sending an SMS. */
    static Object sendCode(StandInServer s, Req r) {
        String mobile = r.str("mobile");
        if (!isMobile(mobile)) return fail("请输入正确的手机号");
        String code = String.format("%06d", s.random.nextInt(1000000));
        s.pendingCodes.put(mobile, code);
        s.sentCodes.put(mobile, code);
        return ok("验证码已发送");
    }

    static Object bindMobileNumber(StandInServer s, Req r) {
        String mobile = r.str("mobile");
        if (!isMobile(mobile)) return fail("请输入正确的手机号");
        if (!useCode(s, mobile, r.str("code"))) return fail("验证码错误");
        r.user.mobile = mobile;
        return ok("绑定成功");
    }

    static boolean isMobile(String mobile) {
        return mobile.matches("\\d{11}");
    }

    /** True, and the code is used up, when it is the one kept for the mobile. */
    static boolean useCode(StandInServer s, String mobile, String code) {
        if (code.isEmpty() || !code.equals(s.pendingCodes.get(mobile))) return false;
        s.pendingCodes.remove(mobile);
        return true;
    }
}
