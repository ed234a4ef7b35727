// Part of the stand-in for the app's backend, which cannot be had (see README.md, "The stand-in server").
package com.prinevia.shengba.server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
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
    /** The shop the user is locked to as its customer (0 = none), and since when. */
    public int lock_shop_id;
    public String bind_shop_time = "";
    public String mobile = "";
    /** Followed stores (shop ids): concernShop toggles, myConcern lists, cancelConcern removes. */
    public Set<Integer> concerns = new LinkedHashSet<>();
    /** Favourite online goods (ids): collectionGoods toggles, myCollection lists, cancelCollection removes. */
    public Set<Integer> collections = new LinkedHashSet<>();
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
    /** The city or county partner application (applyPartner); null = never applied. */
    public Partner partner;
    /** Employee number (0 = not an employee); the shops an employee signed up carry the uid (Shop.staff_uid). */
    public int staff_id;
    /** When the user became an employee. */
    public String staff_time = "";
    /** Picked by the platform's lucky-user draw: isLucky answers 1 and the home page asks the user to log in. */
    public boolean lucky;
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
        /** The county the shop is in (0 = not known): partners see the shops of their region. */
        public int region_id;
        public String open_time = "";
        public String close_time = "";
        /** Completed sales (the home list's sales order): the seed's count, plus each paid payment. */
        public int sales;
        /** The store's photos (image paths on this server) with their captions. */
        public List<Photo> photos = new ArrayList<>();
        /** Ids of the shop's tags from the seed "tags" catalogue, in the order added. */
        public List<Integer> tags = new ArrayList<>();
        /** The user who recommended the merchant (0 = none). */
        public int recommend_uid;
        /** The employee who signed the shop up (0 = none), and when. */
        public int staff_uid;
        public String bind_staff_time = "";
    }

    /** A store photo: the image path on this server and its caption. */
    public static class Photo {
        public String imgurl = "";
        public String desc = "";
    }

    /** A partner application: the partner number (id), the region it covers and its review state. */
    public static class Partner {
        public int id;
        /** 2 city partner, 3 county partner. */
        public int type;
        public int province_id;
        public int city_id;
        /** The county, for a county partner (0 for a city partner). */
        public int region_id;
        public String real_name = "";
        public String mobile = "";
        /** The partner number of the partner who recommended this one (0 = none). */
        public int up_partner_id;
        /** "1" under review, "0" approved. */
        public String state = "1";
        public String create_time = "";
    }
}
