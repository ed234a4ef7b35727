// Part of the stand-in for the app's backend, which cannot be had (see README.md, "The stand-in server").
package com.prinevia.shengba.server;

/** An offline payment to a store (createConsumeOrder): the payer's consumption order and the shop's collection order. */
public class ConsumeOrder {
    public int id;
    public String order_no = "";
    /** The payer. */
    public int uid;
    public int shop_id;
    /** The shop owner's user id: the merchant who sees this as a collection order. */
    public int shop_uid;
    public String shop_name = "";
    public String main_img = "";
    /** The amount entered, before red packets. */
    public String money = "0.00";
    /** Platform and store red packets used, and what was left to pay. */
    public String use_redpack = "0.00";
    public String use_shop_redpack = "0.00";
    public String pay_money = "0.00";
    /** Rebate red packet received for this order. */
    public String award_money = "0.00";
    /** 0 unpaid, 1 paid, 2 cancelled, 3 payment failed, 6 refund (see refund_state). */
    public int state;
    /** With state 6: 0 processing, 1 refunded, 2 refused. */
    public int refund_state;
    /** The payer is a locked customer of the shop. */
    public int is_lock;
    /** "yyyy-MM-dd HH:mm:ss"; pay_time "" until paid. */
    public String create_time = "";
    public String pay_time = "";
}
