// Part of the stand-in for the app's backend, which cannot be had (see README.md, "The stand-in server").
package com.prinevia.shengba.server;

import static com.prinevia.shengba.server.StandInServer.fail;
import static com.prinevia.shengba.server.StandInServer.map;
import static com.prinevia.shengba.server.StandInServer.ok;
import static com.prinevia.shengba.server.StandInServer.page;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The mine tab's favourite products (User.collections, goods of the online mall) and followed stores
 * (User.concerns, the merchants' shops).
 */
final class FavouriteHandlers {
    private FavouriteHandlers() {
    }

    static void register(StandInServer s) {
        s.api("myCollection", r -> myCollection(s, r));
        s.api("cancelCollection", r -> cancel(r, r.user.collections, "取消收藏成功", "该商品未收藏"));
        s.api("myConcern", r -> myConcern(s, r));
        s.api("cancelConcern", r -> cancel(r, r.user.concerns, "取消关注成功", "该店铺未关注"));
    }

    /** The favourite goods, last favoured first; the record id is the goods id. */
    static Object myCollection(StandInServer s, Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int id : newestFirst(r.user.collections)) {
            for (OnlineGoods g : s.onlineGoods) {
                if (g.id != id) continue;
                rows.add(map("id", String.valueOf(g.id), "online_goods_id", String.valueOf(g.id),
                        "main_img", g.main_img.isEmpty() ? "" : r.base + g.main_img, "goods_name", g.goods_name,
                        "market_price", g.price, "price", g.after_price, "use_redpack", g.use_redpack,
                        "sell_num", String.valueOf(g.sell_num)));
            }
        }
        return ok("查询成功", pages(r, rows));
    }

    /** The followed shops, last followed first; the id is the shop id (store details and unfollow use it). */
    static Object myConcern(StandInServer s, Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int id : newestFirst(r.user.concerns)) {
            for (User m : s.users) {
                if (m.shop != null && m.shop.id == id) {
                    rows.add(map("id", String.valueOf(id), "main_img", m.shop.main_img, "shop_name", m.shop.shop_name));
                }
            }
        }
        return ok("查询成功", pages(r, rows));
    }

    /** These two lists answer "count" as the number of pages: the screens take the page equal to it as the last. */
    static Map<String, Object> pages(Req r, List<?> rows) {
        Map<String, Object> res = page(r, rows);
        int size = r.num("pagesize", r.num("pageSize", 10));
        if (size <= 0) size = 10;
        res.put("count", (rows.size() + size - 1) / size);
        return res;
    }

    static List<Integer> newestFirst(Set<Integer> ids) {
        List<Integer> out = new ArrayList<>(ids);
        Collections.reverse(out);
        return out;
    }

    /** Removes the ids ("7" or "7,8,9") from the set; fails when none of them is in it. */
    static Object cancel(Req r, Set<Integer> set, String done, String none) {
        boolean removed = false;
        for (String id : r.str("ids").split(",")) {
            try {
                removed |= set.remove(Integer.parseInt(id.trim()));
            } catch (NumberFormatException e) {
                // 不是数字的 id 不在集合里
            }
        }
        return removed ? ok(done) : fail(none);
    }
}
