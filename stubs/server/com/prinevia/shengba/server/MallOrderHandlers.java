// Part of the stand-in for the app's backend, which cannot be had (see GUIDE.md "stubs/server").
package com.prinevia.shengba.server;

import static com.prinevia.shengba.server.StandInServer.fail;
import static com.prinevia.shengba.server.StandInServer.map;
import static com.prinevia.shengba.server.StandInServer.ok;
import static com.prinevia.shengba.server.StandInServer.page;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Mall orders: the order centre's lists by status, cancel, refund, confirm receipt, details (endpoints.md §7). */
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
