// Part of the stand-in for the app's backend, which cannot be had (see GUIDE.md "stubs/server").
package com.prinevia.shengba.server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** A user as the stand-in keeps it; seed.json "users" rows use the same field names. */
public class User {
    public int id;
    public String unionid = "";
    public String openid = "";
    public String nick_name = "";
    public String sex = "";
    /** WeChat head image URL (wxlogin's "avatar"). */
    public String avatar = "";
    /** JPush registration id. */
    public String jtoken = "";
    public int recommend_uid;
    /** When the user was bound to recommend_uid as a fan, "yyyy-MM-dd HH:mm:ss" ("" = not known). */
    public String bind_uid_time = "";
    public String mobile = "";
    /** "" = no pay password set. */
    public String pay_password = "";
    public String alipay_account = "";
    public String alipay_name = "";
    /** Shipping addresses (addressList order); at most one has status 1 (the default). */
    public List<Address> addresses = new ArrayList<>();

    /** A shipping address as addressList answers it. */
    public static class Address {
        public int id;
        public String name = "";
        public String phone = "";
        public String province = "";
        public String city = "";
        public String region = "";
        public String address_detail = "";
        /** 1 = default, 0 = not. */
        public int status;
    }
    /** Ids of the notices the user has opened. */
    public Set<Integer> read_notices = new HashSet<>();
    /** Income ledger: the wallet balance is what is credited less the wallet withdrawals. */
    public List<Income> income = new ArrayList<>();
    public List<Withdrawal> withdrawals = new ArrayList<>();
    /** Earnings (indexProfit, profitList), oldest first. */
    public List<Profit> profits = new ArrayList<>();
    public String real_name = "";
    /** Profile region ids (0 = not set), edited through updateUserInfo. */
    public int province_id;
    public int city_id;
    public int region_id;
    public int partner_id;
    /** The shop the user works for as staff (0 = not an employee). */
    public int staff_id;
    /** The user's own shop from the settle-in application; null = never applied. */
    public Shop shop;

    /** A merchant's shop as applied for through applyShop. */
    public static class Shop {
        public int id;
        public String shop_name = "";
        public int cate_id;
        public String lat = "";
        public String lon = "";
        public String city = "";
        public String address = "";
        public String contact = "";
        public String mobile = "";
        /** getShopState "state": "5" under review, "6" refused, "0" certified ("7" = no shop). */
        public String state = "5";
        /** Collection and refund service: 0 not applied, 1 open, 2 see transfer_type, 3 disabled for risk. */
        public int transfer_state;
        /** With transfer_state 2: 1 opened (mini program), 2 refused, 3 under review. */
        public int transfer_type;
        public String legal_name = "";
        public String id_card = "";
        public String bank_card = "";
        public String main_img = "";
        public String reg_time = "";
        /** Store income that can be withdrawn (withdraw type 2 lowers it). */
        public String balance = "0.00";
    }
}
