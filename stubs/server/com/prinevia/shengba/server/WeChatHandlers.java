// Part of the stand-in for the app's backend, which cannot be had (see README.md, "The stand-in server").
package com.prinevia.shengba.server;

import static com.prinevia.shengba.server.StandInServer.map;

/**
 * A plain stand-in for WeChat's sign-in web API at the one address: the auth code a test hands the
 * app stands for one WeChat account, whose openid/unionid derive from it.
 */
final class WeChatHandlers {
    private WeChatHandlers() {
    }

    static void register(StandInServer s) {
        // Any non-empty code works and appid/secret go unchecked, unlike WeChat.
        s.open("/sns/oauth2/access_token", r -> r.str("code").isEmpty()
                ? map("errcode", 40029, "errmsg", "invalid code")
                : map("access_token", "at-" + r.str("code"), "expires_in", 7200, "openid", "o-" + r.str("code"),
                        "unionid", "u-" + r.str("code"), "scope", "snsapi_userinfo"));
        s.open("/sns/userinfo", r -> {
            String code = r.str("access_token").replaceFirst("^at-", "");
            if (code.isEmpty() || !r.str("openid").equals("o-" + code)) return map("errcode", 40003, "errmsg", "invalid openid");
            java.util.Map<String, Object> info = map("openid", "o-" + code, "unionid", "u-" + code, "nickname", "微信用户" + code,
                    "sex", 1, "headimgurl", "");
            if (!s.weChatUnionid) info.remove("unionid");
            return info;
        });
    }
}
