// Part of the stand-in for the app's backend, which cannot be had (see README.md, "The stand-in server").
package com.prinevia.shengba.server;

import static com.prinevia.shengba.server.StandInServer.fail;
import static com.prinevia.shengba.server.StandInServer.map;
import static com.prinevia.shengba.server.StandInServer.ok;
import static com.prinevia.shengba.server.StandInServer.page;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The wallet from the user's income ledger, withdrawals (wallet and store), income records. */
final class LedgerHandlers {
    private LedgerHandlers() {
    }

    static final String BIND_ALIPAY = "请先绑定支付宝账号";

    static void register(StandInServer s) {
        for (Income i : s.seedList("income", Income.class)) {
            User u = s.userById(i.uid);
            if (u != null) u.income.add(i);
        }
        s.api("myWallet", r -> myWallet(r.user));
        s.api("beforeWithdraw", r -> beforeWithdraw(r));
        s.api("withdraw", r -> withdraw(r));
        s.api("myWithdraw", r -> ok("查询成功", page(r, newestFirst(r.user.withdrawals), "date")));
        s.api("getShopHeader", r -> r.user.shop == null ? fail("您还不是商户")
                : ok("查询成功", map("shop_name", r.user.shop.shop_name, "main_img", r.user.shop.main_img,
                "reg_time", r.user.shop.reg_time)));
        // 另一套接口：?uid=&current=&size=，回 {msgCode, result:{pages, records}}
        s.open(StandInServer.APP + "zzIncomeRecord", r -> zzIncomeRecord(s, r));
    }

    static String money(BigDecimal m) {
        return m.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The credited income less the wallet withdrawals. */
    static BigDecimal balance(User u) {
        BigDecimal b = BigDecimal.ZERO;
        for (Income i : u.income) if (i.inbill) b = b.add(new BigDecimal(i.money));
        for (Withdrawal w : u.withdrawals) if (w.type == 1) b = b.subtract(new BigDecimal(w.money));
        return b;
    }

    static Object myWallet(User u) {
        long todayStart = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        BigDecimal today = BigDecimal.ZERO, all = BigDecimal.ZERO, notInbill = BigDecimal.ZERO;
        for (Income i : u.income) {
            BigDecimal m = new BigDecimal(i.money);
            all = all.add(m);
            if (i.addtime >= todayStart) today = today.add(m);
            if (!i.inbill) notInbill = notInbill.add(m);
        }
        return ok("查询成功", map("remain_money", money(balance(u)), "today_money", money(today),
                "all_money", money(all), "not_inbill_money", money(notInbill)));
    }

    /** The amount asked for, or null when it is not a positive number. */
    static BigDecimal amount(Req r) {
        try {
            BigDecimal m = new BigDecimal(r.str("money"));
            return m.signum() > 0 ? m : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Object beforeWithdraw(Req r) {
        BigDecimal m = amount(r);
        if (m == null) return fail("请输入正确的提现金额");
        if (m.compareTo(balance(r.user)) > 0) return fail("可提现余额不足");
        if (r.user.alipay_account.isEmpty()) return fail(BIND_ALIPAY);
        return ok("可以提现");
    }

    /** type "1" from the wallet balance, "2" from the store balance; payType 1 WeChat, 2 Alipay. */
    static Object withdraw(Req r) {
        User u = r.user;
        int type = r.num("type", 0), payType = r.num("payType", 0);
        BigDecimal m = amount(r);
        if (type != 1 && type != 2) return fail("提现类型错误");
        if (payType != 1 && payType != 2) return fail("提现方式错误");
        if (m == null) return fail("请输入正确的提现金额");
        if (type == 2 && u.shop == null) return fail("您还不是商户");
        BigDecimal from = type == 1 ? balance(u) : new BigDecimal(u.shop.balance);
        if (m.compareTo(from) > 0) return fail("可提现余额不足");
        if (payType == 2 && u.alipay_account.isEmpty()) return fail(BIND_ALIPAY);
        if (type == 2) u.shop.balance = money(from.subtract(m));
        Withdrawal w = new Withdrawal();
        w.id = u.withdrawals.size() + 1;
        w.money = money(m);
        w.pay_type = payType;
        w.type = type;
        w.create_time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        u.withdrawals.add(w);
        return ok("提现申请已提交");
    }

    static <T> List<T> newestFirst(List<T> rows) {
        List<T> out = new ArrayList<>();
        for (int i = rows.size() - 1; i >= 0; i--) out.add(rows.get(i));
        return out;
    }

    static Object zzIncomeRecord(StandInServer s, Req r) {
        User u = s.userById(r.num("uid", 0));
        if (u == null) return map("msgCode", 1, "msg", "用户不存在");
        int current = Math.max(1, r.num("current", 1)), size = r.num("size", 10);
        if (size <= 0) size = 10;
        List<Income> rows = newestFirst(u.income);
        List<Object> records = new ArrayList<>();
        for (Income i : rows.subList(Math.min(rows.size(), (current - 1) * size), Math.min(rows.size(), current * size))) {
            records.add(map("id", i.id, "addtime", String.valueOf(i.addtime), "money", i.money, "type", i.type));
        }
        return map("msgCode", 0, "msg", "查询成功",
                "result", map("pages", (rows.size() + size - 1) / size, "records", records));
    }
}
