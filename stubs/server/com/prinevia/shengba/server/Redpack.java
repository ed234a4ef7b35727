// Part of the stand-in for the app's backend, which cannot be had (see README.md, "The stand-in server").
package com.prinevia.shengba.server;

import java.time.LocalDate;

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

    /** A store red packet of the shop for the user, usable there for 30 days. */
    static Redpack ofStore(int uid, int shopId, String shopName, String name, String amount) {
        Redpack p = new Redpack();
        p.uid = uid;
        p.shop_id = shopId;
        p.shop_name = shopName;
        p.redpack_name = name;
        p.amount = amount;
        p.end_time = LocalDate.now().plusDays(30).toString();
        return p;
    }
}
