// Part of the stand-in for the app's backend, which cannot be had (see README.md, "The stand-in server").
package com.prinevia.shengba.server;

import static com.prinevia.shengba.server.StandInServer.fail;
import static com.prinevia.shengba.server.StandInServer.map;
import static com.prinevia.shengba.server.StandInServer.ok;

/** Pay password and the Alipay withdrawal account. */
final class WalletHandlers {
    private WalletHandlers() {
    }

    static void register(StandInServer s) {
        s.api("bindPayPassword", r -> bindPayPassword(r));
        s.api("resetPayPassword", r -> resetPayPassword(r));
        s.api("resetMyPwd", r -> resetMyPwd(s, r));
        s.api("isBindPayPassword", r -> ok("查询成功", map("is_bind", r.user.pay_password.isEmpty() ? 0 : 1)));
        s.api("checkPayPassword", r -> checkPayPassword(r));
        s.api("getAliAccount", r -> ok("查询成功",
                map("alipay_account", r.user.alipay_account, "alipay_name", r.user.alipay_name)));
        s.api("bindAliAccount", r -> bindAliAccount(r));
    }

    /** The pay-password keypad (PayPassView) takes exactly 6 digits. */
    static boolean isPayPassword(String p) {
        return p.matches("\\d{6}");
    }

    static Object bindPayPassword(Req r) {
        String p = r.str("pay_password");
        if (!isPayPassword(p)) return fail("支付密码须为6位数字");
        if (!p.equals(r.str("pay_password_rp"))) return fail("两次密码不一致");
        r.user.pay_password = p;
        return ok("设置成功");
    }

    static Object resetPayPassword(Req r) {
        String p = r.str("password");
        if (r.user.pay_password.isEmpty()) return fail("请先设置支付密码");
        if (!r.user.pay_password.equals(r.str("old_password"))) return fail("原密码错误");
        if (!isPayPassword(p)) return fail("支付密码须为6位数字");
        if (!p.equals(r.str("password_re"))) return fail("两次密码不一致");
        r.user.pay_password = p;
        return ok("修改成功");
    }

    /** Sets the pay password after an SMS code check (forgotten password). */
    static Object resetMyPwd(StandInServer s, Req r) {
        String p = r.str("pay_passwd");
        if (!isPayPassword(p)) return fail("支付密码须为6位数字");
        if (!UserHandlers.useCode(s, r.str("mobile"), r.str("code"))) return fail("验证码错误");
        r.user.pay_password = p;
        return ok("重置成功");
    }

    static Object checkPayPassword(Req r) {
        String p = r.user.pay_password;
        if (p.isEmpty() || !p.equals(r.str("pay_password"))) return fail("支付密码错误");
        return ok("验证成功");
    }

    static Object bindAliAccount(Req r) {
        String account = r.str("account"), name = r.str("name");
        if (account.isEmpty()) return fail("请输入支付宝账号");
        if (name.isEmpty()) return fail("请输入姓名");
        r.user.alipay_account = account;
        r.user.alipay_name = name;
        return ok("绑定成功");
    }
}
