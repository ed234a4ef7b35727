// Part of the stand-in for the app's backend, which cannot be had (see README.md, "The stand-in server").
package com.prinevia.shengba.server;

import static com.prinevia.shengba.server.StandInServer.fail;
import static com.prinevia.shengba.server.StandInServer.map;
import static com.prinevia.shengba.server.StandInServer.ok;
import static com.prinevia.shengba.server.StandInServer.page;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Mall orders: the order centre's lists by status, cancel, refund, confirm receipt, details. */
final class MallOrderHandlers {
    private MallOrderHandlers() {
    }

    static final String[] STATE_NAMES = {"待付款", "待发货", "已取消", "支付失败", "待收货", "已完成", "退款/货"};
    /** myOrder's `type` (the order centre's tab filter) → order state; type 1 (全部) takes every state. */
    static final int[] TYPE_STATE = {MallOrder.UNPAID, -1, MallOrder.PAID, MallOrder.SHIPPED, MallOrder.DONE,
            MallOrder.CANCELLED, MallOrder.REFUND};

    static void register(StandInServer s) {
        s.api("myOrder", r -> myOrder(s, r));
        s.api("cancelOrder", r -> move(s, r, "该订单不能取消", "取消成功", MallOrder.CANCELLED, MallOrder.UNPAID));
        s.api("orderRefund", r -> move(s, r, "该订单不能退款", "已申请退款", MallOrder.REFUND, MallOrder.PAID, MallOrder.SHIPPED));
        s.api("confirmOrder", r -> move(s, r, "该订单不能确认收货", "已确认收货", MallOrder.DONE, MallOrder.SHIPPED));
        s.api("myOrderDetail", r -> myOrderDetail(s, r));
        s.api("createOrder", r -> createOrder(s, r));
    }

    /**
     * Places an order for num of the product, sent to one of the user's addresses, less the platform red packets
     * chosen. When they cover it all the order is paid at once (errcode 1: red packets used, the product's sales
     * counted); else it waits unpaid (errcode 0) for the WeChat or Alipay payment it answers with. A bad request is
     * refused with errcode 2.
     */
    static Object createOrder(StandInServer s, Req r) {
        OnlineGoods g = MallHandlers.find(s, r.str("goods_id"));
        if (g == null) return ConsumeHandlers.refuse("商品不存在");
        int num = r.num("num", 0);
        if (num < 1) return ConsumeHandlers.refuse("请选择购买数量");
        User.Address a = AddressHandlers.find(r.user, r.num("address_id", -1));
        if (a == null) return ConsumeHandlers.refuse("请选择收货地址");
        int payType = r.num("pay_type", 0);
        if (payType != 1 && payType != 2) return ConsumeHandlers.refuse("请选择支付方式");
        List<Redpack> packs = new ArrayList<>();
        BigDecimal redpack = BigDecimal.ZERO;
        String today = StandInServer.now().substring(0, 10);
        for (String id : r.str("redpack_ids").split(",")) {
            if (id.isEmpty()) continue;
            Redpack p = null;
            for (Redpack o : s.redpacks) if (String.valueOf(o.id).equals(id.trim())) p = o;
            if (p == null || p.uid != r.user.id || p.state != 0 || p.shop_id != 0
                    || (!p.end_time.isEmpty() && p.end_time.compareTo(today) < 0)) return ConsumeHandlers.refuse("所选红包不可用");
            packs.add(p);
            redpack = redpack.add(new BigDecimal(p.amount));
        }
        BigDecimal total = new BigDecimal(g.price).multiply(BigDecimal.valueOf(num));
        BigDecimal due = total.add(new BigDecimal(g.postage));
        BigDecimal pay = due.subtract(redpack).max(BigDecimal.ZERO);
        MallOrder o = new MallOrder();
        o.uid = r.user.id;
        o.goods_name = g.goods_name;
        o.main_img = r.url(g.main_img);
        o.num = num;
        o.goods_total_price = LedgerHandlers.money(total);
        o.shipping_fee = g.postage;
        o.use_redpack = LedgerHandlers.money(due.subtract(pay));
        o.pay_price = LedgerHandlers.money(pay);
        o.recipient = a.name;
        o.recipient_tel = a.phone;
        o.province = a.province;
        o.city = a.city;
        o.region = a.region;
        o.address_detail = a.address_detail;
        if (pay.signum() == 0) {
            o.state = MallOrder.PAID;
            o.pay_time = StandInServer.now();
            for (Redpack p : packs) p.state = 1;
            g.sell_num += num;
            s.addOrder(o);
            return StandInServer.envelope(1, "红包抵扣成功", map("id", String.valueOf(o.id), "payinfo", ""));
        }
        o.state = MallOrder.UNPAID;
        s.addOrder(o);
        // The signature is the fixed text "STANDIN" and the prepayid is made up from the order
        // number, so the WeChat Pay and Alipay SDKs would reject this payinfo. Those services
        // accept only a prepay id they issued themselves and a request signed with the merchant's
        // key.
        String payinfo = payType == 1
                ? StandInServer.GSON.toJson(map("appid", "YOUR_WX_APP_ID", "partnerid", "1900000109",
                        "prepayid", "wx" + o.order_no, "noncestr", Integer.toHexString(s.random.nextInt()),
                        "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "STANDIN"))
                : "app_id=2021000000000000&biz_content={\"out_trade_no\":\"" + o.order_no + "\",\"total_amount\":\""
                        + o.pay_price + "\"}&method=alipay.trade.app.pay&sign=STANDIN";
        return ok("下单成功，请支付", map("id", String.valueOf(o.id), "payinfo", payinfo));
    }

    static MallOrder find(StandInServer s, Req r) {
        int id = r.num("id", -1);
        for (MallOrder o : s.orders) {
            if (o.id == id && o.uid == r.user.id) return o;
        }
        return null;
    }

    static Object myOrder(StandInServer s, Req r) {
        int type = r.num("type", 1);
        int state = type >= 0 && type < TYPE_STATE.length ? TYPE_STATE[type] : -1;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = s.orders.size() - 1; i >= 0; i--) {
            MallOrder o = s.orders.get(i);
            if (o.uid != r.user.id || (state >= 0 && o.state != state)) continue;
            rows.add(map("id", o.id, "order_no", o.order_no, "main_img", o.main_img, "goods_name", o.goods_name,
                    "pay_price", o.pay_price, "num", o.num, "shipping_fee", o.shipping_fee, "create_time", o.create_time,
                    "state", o.state, "state_name", STATE_NAMES[o.state], "refund_state", o.refund_state));
        }
        return ok("查询成功", page(r, rows));
    }

    /** Moves the user's order to state `to` when it is in one of the states `from`; a refund starts as "0" (处理中). */
    static Object move(StandInServer s, Req r, String refused, String done, int to, int... from) {
        MallOrder o = find(s, r);
        if (o == null) return fail("订单不存在");
        for (int f : from) {
            if (o.state == f) {
                o.state = to;
                if (to == MallOrder.REFUND) o.refund_state = "0";
                return ok(done);
            }
        }
        return fail(refused);
    }

    static Object myOrderDetail(StandInServer s, Req r) {
        MallOrder o = find(s, r);
        if (o == null) return fail("订单不存在");
        return ok("查询成功", map("recipient", o.recipient, "recipient_tel", o.recipient_tel, "province", o.province,
                "city", o.city, "region", o.region, "address_detail", o.address_detail, "pay_time", o.pay_time,
                "goods_name", o.goods_name, "goods_total_price", o.goods_total_price, "num", o.num,
                "use_redpack", o.use_redpack, "pay_price", o.pay_price, "order_no", o.order_no,
                "pay_type", o.pay_type, "transaction_id", o.transaction_id));
    }
}
