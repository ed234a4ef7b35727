// Part of the stand-in for the app's backend, which cannot be had (see README.md, "The stand-in server").
package com.prinevia.shengba.server;

import static com.prinevia.shengba.server.StandInServer.fail;
import static com.prinevia.shengba.server.StandInServer.map;
import static com.prinevia.shengba.server.StandInServer.ok;
import static com.prinevia.shengba.server.StandInServer.page;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The online mall's catalogue: the product feed and search, a product's details, favourites. */
final class MallHandlers {
    private MallHandlers() {
    }

    static void register(StandInServer s) {
        s.api("onlineGoodsList", r -> onlineGoodsList(s, r));
        s.api("onlineGoodsDetail", r -> onlineGoodsDetail(s, r));
        s.api("collectionGoods", r -> collectionGoods(s, r));
    }

    static OnlineGoods find(StandInServer s, String id) {
        for (OnlineGoods g : s.onlineGoods) if (String.valueOf(g.id).equals(id)) return g;
        return null;
    }

    /** The products whose name holds goods_name ("" = all), paged. */
    static Object onlineGoodsList(StandInServer s, Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (OnlineGoods g : s.onlineGoods) {
            if (!g.goods_name.contains(r.str("goods_name"))) continue;
            rows.add(map("id", g.id, "main_img", r.url(g.main_img), "goods_name", g.goods_name, "price", g.price,
                    "after_price", g.after_price, "use_redpack", g.use_redpack, "sell_num", g.sell_num));
        }
        return ok("查询成功", page(r, rows));
    }

    static Object onlineGoodsDetail(StandInServer s, Req r) {
        OnlineGoods g = find(s, r.str("goods_id"));
        return g == null ? fail("商品不存在") : ok("查询成功", detail(r, g));
    }

    static Map<String, Object> detail(Req r, OnlineGoods g) {
        return map("id", g.id, "goods_name", g.goods_name, "main_img", r.url(g.main_img),
                "after_price", g.after_price, "use_redpack", g.use_redpack, "price", g.price, "postage", g.postage,
                "sell_num", g.sell_num, "is_collection", r.user.collections.contains(g.id) ? "1" : "0",
                "img", r.url(g.img), "desc", g.desc);
    }

    /**
     * Favourites the product, or takes it off the favourites when it is on them; answers the product as
     * onlineGoodsDetail does (the screen keeps this answer as the product it buys).
     */
    static Object collectionGoods(StandInServer s, Req r) {
        OnlineGoods g = find(s, r.str("goods_id"));
        if (g == null) return fail("商品不存在");
        boolean removed = r.user.collections.remove(g.id);
        if (!removed) r.user.collections.add(g.id);
        return ok(removed ? "已取消收藏" : "收藏成功", detail(r, g));
    }
}
