// Part of the stand-in for the app's backend, which cannot be had (see README.md, "The stand-in server").
package com.prinevia.shengba.server;

import static com.prinevia.shengba.server.StandInServer.fail;
import static com.prinevia.shengba.server.StandInServer.map;
import static com.prinevia.shengba.server.StandInServer.ok;
import static com.prinevia.shengba.server.StandInServer.page;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * A merchant's own store: the dashboard, its products, member
 * customers, tags and the merchants the user recommended; and a store's public details (appShopDetail).
 */
final class MerchantHandlers {
    private MerchantHandlers() {
    }

    /** A seed "tags" row: the catalogue a merchant picks the store's tags from. */
    static class Tag {
        int id;
        String name;
    }

    static void register(StandInServer s) {
        List<CatalogHandlers.Category> categories = s.seedList("categories", CatalogHandlers.Category.class);
        List<Tag> tags = s.seedList("tags", Tag.class);
        s.api("myShopIndex", r -> myShopIndex(r, categories));
        s.api("myGoodsList", r -> myGoodsList(s, r));
        s.api("goodsDel", r -> goodsDel(s, r));
        s.api("addGoods", r -> addGoods(s, r));
        s.api("myShopUser", r -> members(s, r, false));
        s.api("myLockUser", r -> members(s, r, true));
        s.api("myRecommendShop", r -> myRecommendShop(s, r));
        s.api("tagList", r -> ok("查询成功", map("data", tags)));
        s.api("myShopTag", r -> myShopTag(r, tags));
        s.api("addTag", r -> addTag(r, tags));
        s.api("delTag", r -> delTag(r));
        s.api("appShopDetail", r -> appShopDetail(s, r, tags));
    }

    /** The user's shop when it is certified, else null. */
    static User.Shop certified(User u) {
        return u.shop != null && u.shop.state.equals("0") ? u.shop : null;
    }

    /** The user's certified shop when shop_id names it, else null. */
    static User.Shop ownShop(Req r) {
        User.Shop shop = certified(r.user);
        return shop != null && String.valueOf(shop.id).equals(r.str("shop_id")) ? shop : null;
    }

    static final String NOT_MERCHANT = "抱歉，您不是商户";

    static Object myShopIndex(Req r, List<CatalogHandlers.Category> categories) {
        User.Shop shop = ownShop(r);
        if (shop == null) return fail(NOT_MERCHANT);
        String cate = "";
        for (CatalogHandlers.Category c : categories) if (c.id == shop.cate_id) cate = c.name;
        return ok("查询成功", map("id", shop.id, "shop_name", shop.shop_name, "main_img", shop.main_img,
                "reg_time", shop.reg_time, "cate_name", cate));
    }

    /** The first image of the product as an address on this server, or "". */
    static String firstImg(Req r, Goods g) {
        String first = g.img.split(",")[0];
        return first.isEmpty() ? "" : r.base + first;
    }

    /** The shop's products, newest first; "good_price" is the original price, "good_ogrinprice" the selling one. */
    static Object myGoodsList(StandInServer s, Req r) {
        User.Shop shop = ownShop(r);
        if (shop == null) return fail(NOT_MERCHANT);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = s.goods.size() - 1; i >= 0; i--) {
            Goods g = s.goods.get(i);
            if (g.shop_id != shop.id) continue;
            rows.add(map("id", g.id, "good_imgs", firstImg(r, g), "good_name", g.goods_name,
                    "good_price", g.market_price, "good_ogrinprice", g.price));
        }
        return ok("查询成功", page(r, rows, "date"));
    }

    /** Deletes the products "ids" ("1" or "1,2,3"), all of them the user's shop's, or none. */
    static Object goodsDel(StandInServer s, Req r) {
        User.Shop shop = certified(r.user);
        if (shop == null) return fail(NOT_MERCHANT);
        List<Goods> doomed = new ArrayList<>();
        for (String id : r.str("ids").split(",")) {
            Goods found = null;
            for (Goods g : s.goods) if (String.valueOf(g.id).equals(id.trim()) && g.shop_id == shop.id) found = g;
            if (found == null) return fail("商品不存在");
            doomed.add(found);
        }
        s.goods.removeAll(doomed);
        return ok("删除成功");
    }

    /** A new product of the user's shop: a name and a price above 0; the description may be empty. */
    static Object addGoods(StandInServer s, Req r) {
        User.Shop shop = ownShop(r);
        if (shop == null) return fail(NOT_MERCHANT);
        if (r.str("good_name").isEmpty()) return fail("请输入商品名称");
        BigDecimal price;
        try {
            price = new BigDecimal(r.str("good_price"));
        } catch (NumberFormatException e) {
            price = BigDecimal.ZERO;
        }
        if (price.signum() <= 0) return fail("请输入正确的商品价格");
        Goods g = new Goods();
        g.shop_id = shop.id;
        g.goods_name = r.str("good_name");
        g.desc = r.str("good_desc");
        g.price = LedgerHandlers.money(price);
        g.market_price = g.price;
        s.addGoods(g);
        return ok("添加成功");
    }

    /** The users that pass the test, newest first. */
    static List<User> newestUsers(StandInServer s, Predicate<User> test) {
        List<User> out = new ArrayList<>();
        for (int i = s.users.size() - 1; i >= 0; i--) if (test.test(s.users.get(i))) out.add(s.users.get(i));
        return out;
    }

    /** One page of the items' rows, with "today_num": how many of all the items' times fall on today. */
    static <T> Map<String, Object> pageWithToday(Req r, List<T> items, Function<T, String> time,
                                                 Function<T, Map<String, Object>> row) {
        String today = StandInServer.now().substring(0, 10);
        List<Map<String, Object>> rows = new ArrayList<>();
        int todayNum = 0;
        for (T t : items) {
            if (time.apply(t).startsWith(today)) todayNum++;
            rows.add(row.apply(t));
        }
        Map<String, Object> res = page(r, rows);
        res.put("today_num", todayNum);
        return res;
    }

    /**
     * The shop's member customers, newest first: the users the merchant recommended (bind_uid_time), or the
     * customers locked to the shop (bind_shop_time).
     */
    static Object members(StandInServer s, Req r, boolean locked) {
        User.Shop shop = certified(r.user);
        if (shop == null) return fail(NOT_MERCHANT);
        List<User> members = newestUsers(s, m -> locked ? m.lock_shop_id == shop.id : m.recommend_uid == r.user.id);
        Function<User, String> time = m -> locked ? m.bind_shop_time : m.bind_uid_time;
        return ok("查询成功", pageWithToday(r, members, time, m -> map("id", m.id, "head_img", m.avatar,
                "nick_name", m.nick_name, locked ? "bind_shop_time" : "bind_uid_time", time.apply(m))));
    }

    /** The shops the user recommended, newest first, with their paid takings today and in all. */
    static Object myRecommendShop(StandInServer s, Req r) {
        String today = StandInServer.now().substring(0, 10);
        List<User> merchants = newestUsers(s, u -> u.shop != null && u.shop.recommend_uid == r.user.id);
        return ok("查询成功", pageWithToday(r, merchants, u -> u.shop.reg_time, u -> {
            BigDecimal day = BigDecimal.ZERO, all = BigDecimal.ZERO;
            for (ConsumeOrder o : s.consumeOrders) {
                if (o.shop_id != u.shop.id || o.state != 1) continue;
                all = all.add(new BigDecimal(o.money));
                if (o.pay_time.startsWith(today)) day = day.add(new BigDecimal(o.money));
            }
            return map("main_img", u.shop.main_img, "shop_name", u.shop.shop_name,
                    "today_income", LedgerHandlers.money(day), "total_income", LedgerHandlers.money(all));
        }));
    }

    static Tag tag(List<Tag> tags, int id) {
        for (Tag t : tags) if (t.id == id) return t;
        return null;
    }

    /** The tags of the shop as {id, name} rows, in the order they were added. */
    static List<Tag> shopTags(User.Shop shop, List<Tag> tags) {
        List<Tag> out = new ArrayList<>();
        for (int id : shop.tags) if (tag(tags, id) != null) out.add(tag(tags, id));
        return out;
    }

    static Object myShopTag(Req r, List<Tag> tags) {
        User.Shop shop = certified(r.user);
        if (shop == null) return fail(NOT_MERCHANT);
        return ok("查询成功", map("data", shopTags(shop, tags)));
    }

    static Object addTag(Req r, List<Tag> tags) {
        User.Shop shop = certified(r.user);
        if (shop == null) return fail(NOT_MERCHANT);
        Tag t = tag(tags, r.num("tag_id", -1));
        if (t == null) return fail("标签不存在");
        if (shop.tags.contains(t.id)) return fail("该标签已添加");
        shop.tags.add(t.id);
        return ok("添加成功");
    }

    static Object delTag(Req r) {
        User.Shop shop = certified(r.user);
        if (shop == null) return fail(NOT_MERCHANT);
        if (!shop.tags.remove(Integer.valueOf(r.num("id", -1)))) return fail("标签不存在");
        return ok("删除成功");
    }

    /** A certified shop's details, photos and products, and whether the user follows it. */
    static Object appShopDetail(StandInServer s, Req r, List<Tag> tags) {
        for (User u : s.users) {
            User.Shop shop = certified(u);
            if (shop == null || !String.valueOf(shop.id).equals(r.str("shop_id"))) continue;
            List<String> tagNames = new ArrayList<>();
            for (Tag t : shopTags(shop, tags)) tagNames.add(t.name);
            List<Map<String, Object>> goods = new ArrayList<>();
            for (Goods g : s.goods) {
                if (g.shop_id != shop.id) continue;
                goods.add(map("id", g.id, "main_img", firstImg(r, g), "goods_name", g.goods_name, "price", g.price,
                        "market_price", g.market_price, "sell_num", String.valueOf(g.sell_num)));
            }
            List<Map<String, Object>> photos = new ArrayList<>();
            for (User.Photo p : shop.photos) photos.add(map("imgurl", r.base + p.imgurl, "desc", p.desc));
            return ok("查询成功", map("shop_info", map("id", shop.id, "shop_name", shop.shop_name,
                    "main_img", shop.main_img, "shop_imgs", photos, "is_concern", r.user.concerns.contains(shop.id) ? "1" : "0",
                    "shop_lat", shop.lat, "shop_lon", shop.lon, "shop_tag", String.join(",", tagNames),
                    "shop_addr", shop.address, "tel", shop.mobile, "open_time", shop.open_time,
                    "close_time", shop.close_time), "goods_info", goods));
        }
        return fail("店铺不存在");
    }
}
