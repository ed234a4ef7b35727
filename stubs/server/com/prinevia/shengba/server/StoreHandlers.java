// Part of the stand-in for the app's backend, which cannot be had (see README.md, "The stand-in server").
package com.prinevia.shengba.server;

import static com.prinevia.shengba.server.StandInServer.fail;
import static com.prinevia.shengba.server.StandInServer.map;
import static com.prinevia.shengba.server.StandInServer.ok;
import static com.prinevia.shengba.server.StandInServer.page;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The home tab: the city of a name, the stores of a city by category or name sorted by distance
 * or sales, following a store, a store's pay header, invitation links, the lucky-user check and the newest release.
 */
final class StoreHandlers {
    private StoreHandlers() {
    }

    static void register(StandInServer s) {
        List<CatalogHandlers.Region> regions = s.seedList("regions", CatalogHandlers.Region.class);
        List<MerchantHandlers.Tag> tags = s.seedList("tags", MerchantHandlers.Tag.class);
        s.api("getRegionId", r -> getRegionId(regions, r));
        s.api("appShopList", r -> appShopList(s, r, regions, tags));
        s.api("concernShop", r -> concernShop(s, r));
        s.api("payInfo", r -> payInfo(s, r));
        s.api("getShareUrl", r -> getShareUrl(r));
        // 裸整数：1 = 幸运用户（首页提示登录领取），0 = 否
        s.api("isLucky", r -> r.user.lucky ? "1" : "0");
        s.api("getVersion", r -> ok("查询成功", map("data", map("id", s.version.version_code, "type", 1,
                "version", s.version.version, "content", s.version.content, "url", r.base + s.version.url,
                "version_code", s.version.version_code))));
        s.open("/" + s.version.url, r -> apk(s.version));
    }

    /** The city (a region under a province) of that name, or of that name and 市 (the hot cities say "深圳"). */
    static Object getRegionId(List<CatalogHandlers.Region> regions, Req r) {
        for (CatalogHandlers.Region g : regions) {
            if ((g.name.equals(r.str("name")) || g.name.equals(r.str("name") + "市"))
                    && ProfileHandlers.parent(regions, g.parentid) == 0) {
                return ok("查询成功", map("id", g.regionid));
            }
        }
        return fail("暂未开通该城市");
    }

    /** The certified shop with that id, or null. */
    static User.Shop shop(StandInServer s, String id) {
        for (User u : s.users) {
            User.Shop shop = MerchantHandlers.certified(u);
            if (shop != null && String.valueOf(shop.id).equals(id)) return shop;
        }
        return null;
    }

    /** Metres between two points, or -1 when either has no location. */
    static double distance(String lat1, String lon1, String lat2, String lon2) {
        try {
            double a1 = Math.toRadians(Double.parseDouble(lat1)), a2 = Math.toRadians(Double.parseDouble(lat2));
            double dLon = Math.toRadians(Double.parseDouble(lon2) - Double.parseDouble(lon1));
            double h = Math.pow(Math.sin((a2 - a1) / 2), 2) + Math.cos(a1) * Math.cos(a2) * Math.pow(Math.sin(dLon / 2), 2);
            return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
        } catch (NumberFormatException | NullPointerException e) {
            return -1;
        }
    }

    /** Metres from the request's lat/lon to the shop, for sorting: a shop without a location (or none) comes last. */
    static double away(Req r, User.Shop shop) {
        double d = shop == null ? -1 : distance(r.str("lat"), r.str("lon"), shop.lat, shop.lon);
        return d < 0 ? Double.MAX_VALUE : d;
    }

    /**
     * Certified shops of the city (city_id; all when not sent), of the category (cate_id; 0 or none = all) and whose
     * name holds shop_name; order 1 nearest first (shops without a location last), 2 most sales first.
     */
    static Object appShopList(StandInServer s, Req r, List<CatalogHandlers.Region> regions, List<MerchantHandlers.Tag> tags) {
        int city = r.num("city_id", 0), cate = r.num("cate_id", 0);
        List<User.Shop> shops = new ArrayList<>();
        for (User u : s.users) {
            User.Shop shop = MerchantHandlers.certified(u);
            if (shop == null || (cate != 0 && shop.cate_id != cate) || !shop.shop_name.contains(r.str("shop_name"))) continue;
            if (city != 0 && ProfileHandlers.parent(regions, shop.region_id) != city) continue;
            shops.add(shop);
        }
        Comparator<User.Shop> near = Comparator.comparingDouble(shop -> away(r, shop));
        shops.sort(r.num("order", 1) == 2 ? Comparator.comparingInt((User.Shop shop) -> -shop.sales) : near);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (User.Shop shop : shops) {
            List<String> names = new ArrayList<>();
            for (MerchantHandlers.Tag t : MerchantHandlers.shopTags(shop, tags)) names.add(t.name);
            rows.add(map("id", shop.id, "main_img", shop.main_img, "shop_name", shop.shop_name, "shop_addr", shop.address,
                    "distance", Math.max(0, distance(r.str("lat"), r.str("lon"), shop.lat, shop.lon)),
                    "shop_tag", String.join(",", names)));
        }
        return ok("查询成功", page(r, rows));
    }

    /** Follows the store, or unfollows it when already followed. */
    static Object concernShop(StandInServer s, Req r) {
        User.Shop shop = shop(s, r.str("id"));
        if (shop == null) return fail("店铺不存在");
        if (r.user.concerns.remove(shop.id)) return ok("已取消关注");
        r.user.concerns.add(shop.id);
        return ok("关注成功");
    }

    /** The header of the pay-a-store screen. */
    static Object payInfo(StandInServer s, Req r) {
        User.Shop shop = shop(s, r.str("shop_id"));
        if (shop == null) return fail("店铺不存在");
        return ok("查询成功", map("shop_name", shop.shop_name, "state", shop.state, "main_img", shop.main_img,
                "reg_time", shop.reg_time));
    }

    /** Invitation link by type: 5 a user (anyone), 4 a partner (partners), 2 a merchant (merchants), 6 by an employee. */
    static Object getShareUrl(Req r) {
        int type = r.num("type", 0);
        User u = r.user;
        if (type == 4 && (u.partner == null || !u.partner.state.equals("0"))) return fail(PartnerHandlers.NOT_PARTNER);
        if (type == 2 && MerchantHandlers.certified(u) == null) return fail(MerchantHandlers.NOT_MERCHANT);
        if (type == 6 && u.staff_id == 0) return fail("抱歉，您不是员工");
        if (type != 2 && type != 4 && type != 5 && type != 6) return fail("邀请类型错误");
        return ok("查询成功", map("url", r.base + "invite?type=" + type + "&uid=" + u.id));
    }

    /** The release's APK: a zip holding its version. */
    static byte[] apk(AppVersion v) {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(buf)) {
            ZipEntry entry = new ZipEntry("version.txt");
            entry.setTime(0); // 每次下载同样的字节
            zip.putNextEntry(entry);
            zip.write((v.version + " (" + v.version_code + ")").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return buf.toByteArray();
    }
}
