// Part of the stand-in for the app's backend, which cannot be had (see README.md, "The stand-in server").
package com.prinevia.shengba.server;

/** A mall (online goods) order. Add with {@link StandInServer#addOrder}; money as strings. */
public class MallOrder {
    public static final int UNPAID = 0, PAID = 1, CANCELLED = 2, PAY_FAILED = 3, SHIPPED = 4, DONE = 5, REFUND = 6;

    public int id;
    public int uid;
    public String order_no = "";
    public String goods_name = "";
    public String main_img = "";
    public int num = 1;
    public String goods_total_price = "0.00";
    public String shipping_fee = "0.00";
    public String use_redpack = "0.00";
    public String pay_price = "0.00";
    /** UNPAID, PAID (待发货), CANCELLED, PAY_FAILED, SHIPPED (待收货), DONE, REFUND. */
    public int state;
    /** For REFUND: "0" 处理中, "1" 已成功, "2" 已拒绝. */
    public String refund_state = "";
    /** 1 WeChat, 2 Alipay, 0 not paid. */
    public int pay_type;
    public String transaction_id = "";
    public String create_time = "";
    public String pay_time = "";
    public String recipient = "";
    public String recipient_tel = "";
    public String province = "";
    public String city = "";
    public String region = "";
    public String address_detail = "";
}
