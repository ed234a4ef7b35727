// Part of the stand-in for the app's backend, which cannot be had (see GUIDE.md "stubs/server").
package com.prinevia.shengba.server;

/** A red packet a user holds (rebates, ads, a shop's gift). Add with {@link StandInServer#addRedpack}. */
public class Redpack {
    public int id;
    public int uid;
    /** 0 = a platform red packet, else the shop that gave it (a store red packet). */
    public int shop_id;
    public String shop_name = "";
    public String redpack_name = "";
    public String amount = "0.00";
    public String end_time = "";
    /** 0 unused, 1 used. */
    public int state;
}
