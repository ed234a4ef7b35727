// Part of the stand-in for the app's backend, which cannot be had (see README.md, "The stand-in server").
package com.prinevia.shengba.server;

/** A product of the online mall; seed.json "onlineGoods" rows use the same field names. */
public class OnlineGoods {
    public int id;
    public String goods_name = "";
    public String main_img = "";
    /** Comma-separated detail images. */
    public String img = "";
    public String desc = "";
    public String price = "0.00";
    /** Price after the red packets it accepts. */
    public String after_price = "0.00";
    /** Red-packet amount it accepts. */
    public String use_redpack = "0.00";
    public String postage = "0.00";
    public int sell_num;
}
