// Part of the stand-in for the app's backend, which cannot be had (see README.md, "The stand-in server").
package com.prinevia.shengba.server;

/** A product of an offline store; seed.json "goods" rows use the same field names. */
public class Goods {
    public int id;
    public int shop_id;
    public String goods_name = "";
    public String desc = "";
    /** Comma-separated image paths on this server ("" = none). */
    public String img = "";
    /** The selling price and the struck-through original price, yuan. */
    public String price = "0.00";
    public String market_price = "0.00";
    public int sell_num;
}
