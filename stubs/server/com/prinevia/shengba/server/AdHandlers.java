// Part of the stand-in for the app's backend, which cannot be had (see README.md, "The stand-in server").
package com.prinevia.shengba.server;

import static com.prinevia.shengba.server.StandInServer.fail;
import static com.prinevia.shengba.server.StandInServer.map;
import static com.prinevia.shengba.server.StandInServer.ok;
import static com.prinevia.shengba.server.StandInServer.page;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Red-packet ads: a certified merchant publishes one (addAd); getAdList lists them. */
final class AdHandlers {
    private AdHandlers() {
    }

    /** An ad; seed.json "ads" rows use the same field names. */
    static class Ad {
        int id;
        int shop_id;
        String shop_name = "";
        /** The shop's avatar. */
        String main_img = "";
        /** Image URLs, comma-separated. */
        String img = "";
        String description = "";
        /** Total amount and number of red packets; price = one packet, yuan. */
        String money = "0.00";
        int num;
        int left_num;
        String price = "0.00";
        /** 1 images, 2 video (img is then its cover). */
        int img_type = 1;
        String video_url = "";
        String create_time = "";
        Set<Integer> likes = new HashSet<>();
        /** Users who claimed one of its red packets. */
        Set<Integer> receivers = new HashSet<>();
    }

    static void register(StandInServer s) {
        List<Ad> ads = s.seedList("ads", Ad.class);
        s.api("addAd", r -> addAd(r, ads));
        s.api("getAdList", r -> getAdList(s, r, ads));
        s.api("getAdDetail", r -> getAdDetail(s, r, ads));
        s.api("addLike", r -> like(r, ads, true));
        s.api("cancelLike", r -> like(r, ads, false));
        s.api("adReceive", r -> adReceive(s, r, ads));
    }

    static Ad find(Req r, List<Ad> ads) {
        for (Ad a : ads) if (String.valueOf(a.id).equals(r.str("adid"))) return a;
        return null;
    }

    /** The ad with its shop's goods as the recommended products. */
    static Object getAdDetail(StandInServer s, Req r, List<Ad> ads) {
        Ad a = find(r, ads);
        if (a == null) return fail("广告不存在");
        List<Map<String, Object>> goods = new ArrayList<>();
        for (Goods g : s.goods) {
            if (g.shop_id != a.shop_id) continue;
            goods.add(map("id", g.id, "main_img", r.url(g.img.split(",")[0]), "goods_name", g.goods_name,
                    "price", g.price, "sell_num", String.valueOf(g.sell_num)));
        }
        return ok("查询成功", map("img", r.url(a.img), "img_type", a.img_type, "video_url", r.url(a.video_url),
                "is_likes", a.likes.contains(r.user.id) ? "1" : "0", "likes_num", a.likes.size(),
                "main_img", r.url(a.main_img), "shop_name", a.shop_name, "left_num", String.valueOf(a.left_num),
                "create_time", a.create_time, "description", a.description,
                "is_receive", a.receivers.contains(r.user.id) ? 1 : 0, "price", a.price, "goods_info", goods));
    }

    static Object like(Req r, List<Ad> ads, boolean like) {
        Ad a = find(r, ads);
        if (a == null) return fail("广告不存在");
        if (like ? !a.likes.add(r.user.id) : !a.likes.remove(r.user.id)) return fail(like ? "您已点过赞" : "您还未点赞");
        return ok(like ? "点赞成功" : "已取消点赞");
    }

    /** The user's one claim of the ad's red packets: one packet fewer, and a store red packet of one packet's amount. */
    static Object adReceive(StandInServer s, Req r, List<Ad> ads) {
        Ad a = find(r, ads);
        if (a == null) return fail("广告不存在");
        if (a.receivers.contains(r.user.id)) return fail("您已领取过该红包");
        if (a.left_num < 1) return fail("红包已被领完");
        a.receivers.add(r.user.id);
        a.left_num--;
        s.addRedpack(Redpack.ofStore(r.user.id, a.shop_id, a.shop_name, "广告红包", a.price));
        return ok("领取成功");
    }

    static Object addAd(Req r, List<Ad> ads) {
        User u = r.user;
        if (u.shop == null || !u.shop.state.equals("0")) return fail("抱歉您不是认证商家，不能发红包");
        String description = r.str("description");
        if (description.isEmpty()) return fail("请输入红包广告内容");
        BigDecimal money;
        try {
            money = new BigDecimal(r.str("money")).setScale(2, RoundingMode.DOWN);
        } catch (NumberFormatException e) {
            return fail("请输入正确的红包金额");
        }
        int num = r.num("num", 0);
        if (num < 1) return fail("红包个数至少为1个");
        BigDecimal price = money.divide(BigDecimal.valueOf(num), 2, RoundingMode.DOWN);
        if (price.compareTo(new BigDecimal("0.01")) < 0) return fail("单个红包金额不能少于0.01元");
        Ad ad = new Ad();
        for (Ad a : ads) ad.id = Math.max(ad.id, a.id);
        ad.id++;
        ad.shop_id = u.shop.id;
        ad.shop_name = u.shop.shop_name;
        ad.main_img = u.avatar;
        ad.description = description;
        ad.money = money.toPlainString();
        ad.num = num;
        ad.left_num = num;
        ad.price = price.toPlainString();
        ad.create_time = StandInServer.now();
        ads.add(ad);
        return ok("发布成功");
    }

    /** Nearest first by their store's distance from lat/lon, newest first among equals; paged. */
    static Object getAdList(StandInServer s, Req r, List<Ad> ads) {
        List<Ad> near = new ArrayList<>(ads);
        Collections.reverse(near);
        near.sort(Comparator.comparingDouble(a -> StoreHandlers.away(r, StoreHandlers.shop(s, String.valueOf(a.shop_id)))));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Ad a : near) {
            rows.add(map("id", a.id, "img", r.url(a.img), "description", a.description, "main_img", r.url(a.main_img),
                    "shop_name", a.shop_name, "is_like", a.likes.contains(r.user.id) ? 1 : 0,
                    "likes_num", a.likes.size(), "price", a.price));
        }
        return ok("查询成功", page(r, rows));
    }
}
