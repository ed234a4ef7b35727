// Part of the stand-in for the app's backend, which cannot be had (see README.md, "The stand-in server").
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

/** Consumption orders as the payer sees them, and a collection order as its shop's owner sees it. */
final class ConsumeHandlers {
    private ConsumeHandlers() {
    }

    static void register(StandInServer s) {
        s.api("myConsumeList", r -> myConsumeList(s, r));
        s.api("consumeDetail", r -> consumeDetail(s, r));
        s.api("cancelConsume", r -> cancelConsume(s, r));
        s.api("myShopOrderDetail", r -> myShopOrderDetail(s, r));
        s.api("myShopOrder", r -> myShopOrder(s, r));
        s.api("createConsumeOrder", r -> createConsumeOrder(s, r));
        s.api("receiveRebate", r -> receiveRebate(s, r));
    }

    /**
     * A payment of "money" to the shop using the red packets "redpack_ids" ("12,15," or ""): each must be the user's,
     * unused, unexpired and usable at the shop. When they cover the amount the order is paid with them (errcode 1);
     * otherwise it waits for the WeChat (pay_type 1) or Alipay (2) payment of the rest, whose order res.payinfo holds.
     */
    static Object createConsumeOrder(StandInServer s, Req r) {
        User.Shop shop = StoreHandlers.shop(s, r.str("shop_id"));
        if (shop == null) return refuse("店铺不存在");
        BigDecimal money;
        try {
            money = new BigDecimal(r.str("money")).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            money = BigDecimal.ZERO;
        }
        if (money.signum() <= 0) return refuse("请输入正确的金额");
        int payType = r.num("pay_type", 0);
        if (payType != 1 && payType != 2) return refuse("请选择支付方式");
        String today = StandInServer.now().substring(0, 10);
        List<Redpack> used = new ArrayList<>();
        BigDecimal platform = BigDecimal.ZERO, own = BigDecimal.ZERO;
        for (String id : r.str("redpack_ids").split(",")) {
            if (id.trim().isEmpty()) continue;
            Redpack found = null;
            for (Redpack p : s.redpacks) if (String.valueOf(p.id).equals(id.trim())) found = p;
            if (found == null || found.uid != r.user.id || found.state != 0 || used.contains(found)
                    || (found.shop_id != 0 && found.shop_id != shop.id)
                    || (!found.end_time.isEmpty() && found.end_time.compareTo(today) < 0)) return refuse("红包不可用");
            used.add(found);
            if (found.shop_id == 0) platform = platform.add(new BigDecimal(found.amount));
            else own = own.add(new BigDecimal(found.amount));
        }
        ConsumeOrder o = new ConsumeOrder();
        o.uid = r.user.id;
        o.shop_id = shop.id;
        for (User u : s.users) if (u.shop == shop) o.shop_uid = u.id;
        o.shop_name = shop.shop_name;
        o.main_img = shop.main_img;
        o.money = LedgerHandlers.money(money);
        o.use_redpack = LedgerHandlers.money(platform);
        o.use_shop_redpack = LedgerHandlers.money(own);
        o.pay_money = LedgerHandlers.money(money.subtract(platform).subtract(own).max(BigDecimal.ZERO));
        o.is_lock = r.user.lock_shop_id == shop.id ? 1 : 0;
        s.addConsumeOrder(o);
        if (new BigDecimal(o.pay_money).signum() == 0) {
            for (Redpack p : used) p.state = 1;
            o.state = 1;
            o.pay_time = o.create_time;
            shop.sales++;
            shop.balance = LedgerHandlers.money(new BigDecimal(shop.balance).add(credited(o)));
            return StandInServer.envelope(1, "支付成功", map("id", String.valueOf(o.id), "payinfo", ""));
        }
        return ok("订单已生成，请完成支付", map("id", String.valueOf(o.id), "payinfo", payinfo(s, o.order_no, o.pay_money, payType)));
    }

    /** A refused payment: errcode 2, as errcode 1 means "paid with red packets"; res.id is read before errcode. */
    static Object refuse(String msg) {
        return StandInServer.envelope(2, msg, map("id", "", "payinfo", ""));
    }

    /** What the pay SDK is handed for the order: WeChat's PayReq fields as JSON, or Alipay's order string. */
    static String payinfo(StandInServer s, String orderNo, String amount, int payType) {
        String nonce = Long.toHexString(s.random.nextLong());
        if (payType == 1) {
            return StandInServer.GSON.toJson(map("appid", "YOUR_WX_APP_ID", "partnerid", "1900000109",
                    "prepayid", "wx" + orderNo, "noncestr", nonce, "timestamp", System.currentTimeMillis() / 1000,
                    "sign", Long.toHexString(s.random.nextLong()).toUpperCase()));
        }
        return "app_id=2021000000000000&method=alipay.trade.app.pay&out_trade_no=" + orderNo
                + "&total_amount=" + amount + "&subject=" + orderNo + "&nonce=" + nonce;
    }

    /**
     * The rebate for sharing a paid order: once per order, a red packet of 5% of the amount (at least 0.01)
     * usable at the shop for 30 days.
     */
    static Object receiveRebate(StandInServer s, Req r) {
        ConsumeOrder o = mine(s, r, "id");
        if (o == null) return fail("订单不存在");
        if (o.state != 1) return fail("订单未支付");
        if (new BigDecimal(o.award_money).signum() > 0) return fail("该订单的红包已领取");
        BigDecimal award = new BigDecimal(o.money).multiply(new BigDecimal("0.05"))
                .setScale(2, RoundingMode.DOWN).max(new BigDecimal("0.01"));
        Redpack p = s.addRedpack(Redpack.ofStore(r.user.id, o.shop_id, o.shop_name, "消费返红包", LedgerHandlers.money(award)));
        o.award_money = p.amount;
        return ok("领取成功", map("money", p.amount));
    }

    /**
     * The payments to the user's shop in the month, newest first, each as what the shop is credited, with the month's
     * takings (paid orders; a payment is credited the day after, "110" until then), today's, the average and the
     * store balance that can be withdrawn.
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
            BigDecimal credited = credited(o);
            if (o.state == 1) {
                total = total.add(credited);
                totalNum++;
                if (!inbill) notInbill = notInbill.add(credited);
                if (o.pay_time.startsWith(today)) {
                    todayMoney = todayMoney.add(credited);
                    todayNum++;
                }
            }
            User payer = s.userById(o.uid);
            rows.add(map("id", o.id, "head_img", payer == null ? "" : payer.avatar, "nick_name", nick(s, o.uid),
                    "pay_money", LedgerHandlers.money(credited), "create_time", o.create_time,
                    "inbill_state", inbill ? "111" : "110", "state", String.valueOf(o.state),
                    "refund_state", String.valueOf(o.refund_state)));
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

    /** What the shop is credited for the order: the amount less the shop's own red packets (the platform pays its). */
    static BigDecimal credited(ConsumeOrder o) {
        return new BigDecimal(o.money).subtract(new BigDecimal(o.use_shop_redpack)).max(BigDecimal.ZERO);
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
