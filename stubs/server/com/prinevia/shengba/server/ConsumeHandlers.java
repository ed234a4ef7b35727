// Part of the stand-in for the app's backend, which cannot be had (see GUIDE.md "stubs/server").
package com.prinevia.shengba.server;

import static com.prinevia.shengba.server.StandInServer.fail;
import static com.prinevia.shengba.server.StandInServer.map;
import static com.prinevia.shengba.server.StandInServer.ok;
import static com.prinevia.shengba.server.StandInServer.page;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Consumption orders as the payer sees them, and a collection order as its shop's owner sees it (endpoints.md §7). */
final class ConsumeHandlers {
    private ConsumeHandlers() {
    }

    static void register(StandInServer s) {
        s.api("myConsumeList", r -> myConsumeList(s, r));
        s.api("consumeDetail", r -> consumeDetail(s, r));
        s.api("cancelConsume", r -> cancelConsume(s, r));
        s.api("myShopOrderDetail", r -> myShopOrderDetail(s, r));
        s.api("myShopOrder", r -> myShopOrder(s, r));
    }

    /**
     * The payments to the user's shop in the month, newest first, with the month's takings (paid orders; a payment
     * is credited the day after, "110" until then), today's, the average and the store balance that can be withdrawn.
     */
    static Object myShopOrder(StandInServer s, Req r) {
        User.Shop shop = r.user.shop;
        if (shop == null || !shop.state.equals("0")) return fail("您还不是认证商户");
        String today = StandInServer.now().substring(0, 10);
        BigDecimal total = BigDecimal.ZERO, todayMoney = BigDecimal.ZERO, notInbill = BigDecimal.ZERO;
        int totalNum = 0, todayNum = 0;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = s.consumeOrders.size() - 1; i >= 0; i--) {
            ConsumeOrder o = s.consumeOrders.get(i);
            if (o.shop_uid != r.user.id || (o.state != 1 && o.state != 6)
                    || !HomeHandlers.inMonth(o.create_time, r.str("time"))) continue;
            boolean inbill = o.pay_time.compareTo(today) < 0;
            if (o.state == 1) {
                total = total.add(new BigDecimal(o.pay_money));
                totalNum++;
                if (!inbill) notInbill = notInbill.add(new BigDecimal(o.pay_money));
                if (o.pay_time.startsWith(today)) {
                    todayMoney = todayMoney.add(new BigDecimal(o.pay_money));
                    todayNum++;
                }
            }
            User payer = s.userById(o.uid);
            rows.add(map("id", o.id, "head_img", payer == null ? "" : payer.avatar, "nick_name", nick(s, o.uid),
                    "pay_money", o.pay_money, "create_time", o.create_time, "inbill_state", inbill ? "111" : "110",
                    "state", String.valueOf(o.state), "refund_state", String.valueOf(o.refund_state)));
        }
        Map<String, Object> res = page(r, rows);
        res.put("total_money", LedgerHandlers.money(total));
        res.put("not_inbill_money", LedgerHandlers.money(notInbill));
        res.put("today_money", LedgerHandlers.money(todayMoney));
        res.put("withdraw_money", shop.balance);
        res.put("average_money", LedgerHandlers.money(totalNum == 0 ? BigDecimal.ZERO
                : total.divide(BigDecimal.valueOf(totalNum), 2, RoundingMode.HALF_UP)));
        res.put("today_num", todayNum);
        res.put("total_num", totalNum);
        return ok("查询成功", res);
    }

    /** The order with that id paid (or to be paid) by the user, or null. */
    static ConsumeOrder mine(StandInServer s, Req r, String idKey) {
        for (ConsumeOrder o : s.consumeOrders) {
            if (String.valueOf(o.id).equals(r.str(idKey)) && o.uid == r.user.id) return o;
        }
        return null;
    }

    static String nick(StandInServer s, int uid) {
        User u = s.userById(uid);
        return u == null ? "" : u.nick_name;
    }

    /** The month's orders, newest first, with what was paid and the red packets used in it. */
    static Object myConsumeList(StandInServer s, Req r) {
        BigDecimal spent = BigDecimal.ZERO, redpacks = BigDecimal.ZERO;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = s.consumeOrders.size() - 1; i >= 0; i--) {
            ConsumeOrder o = s.consumeOrders.get(i);
            if (o.uid != r.user.id || !HomeHandlers.inMonth(o.create_time, r.str("time"))) continue;
            BigDecimal used = new BigDecimal(o.use_redpack).add(new BigDecimal(o.use_shop_redpack));
            if (o.state == 1) {
                spent = spent.add(new BigDecimal(o.pay_money));
                redpacks = redpacks.add(used);
            }
            rows.add(map("id", o.id, "main_img", o.main_img, "shop_name", o.shop_name, "state", String.valueOf(o.state),
                    "refund_state", String.valueOf(o.refund_state), "pay_money", o.pay_money,
                    "use_total_redpack", LedgerHandlers.money(used), "create_time", o.create_time));
        }
        Map<String, Object> res = page(r, rows);
        res.put("money", LedgerHandlers.money(spent));
        res.put("redpack", LedgerHandlers.money(redpacks));
        return ok("查询成功", res);
    }

    static Object consumeDetail(StandInServer s, Req r) {
        ConsumeOrder o = mine(s, r, "consume_id");
        if (o == null) return fail("订单不存在");
        return ok("查询成功", map("id", o.id, "main_img", o.main_img, "state", o.state, "shop_name", o.shop_name,
                "nick_name", nick(s, o.uid), "order_no", o.order_no, "pay_money", o.pay_money,
                "use_redpack", o.use_redpack, "use_shop_redpack", o.use_shop_redpack,
                "award_money", o.award_money, "pay_time", o.pay_time));
    }

    /** Only an unpaid order can be cancelled. */
    static Object cancelConsume(StandInServer s, Req r) {
        ConsumeOrder o = mine(s, r, "id");
        if (o == null) return fail("订单不存在");
        if (o.state != 0) return fail("该订单不能取消");
        o.state = 2;
        return ok("取消成功");
    }

    /** A payment to the user's own shop. */
    static Object myShopOrderDetail(StandInServer s, Req r) {
        for (ConsumeOrder o : s.consumeOrders) {
            if (String.valueOf(o.id).equals(r.str("id")) && o.shop_uid == r.user.id) {
                return ok("查询成功", map("nick_name", nick(s, o.uid), "order_no", o.order_no,
                        "order_money", o.money, "use_shop_redpack", o.use_shop_redpack, "shop_name", o.shop_name,
                        "is_lock", o.is_lock, "pay_time", o.pay_time));
            }
        }
        return fail("订单不存在");
    }
}
