// Part of the stand-in for the app's backend, which cannot be had (see README.md, "The stand-in server").
package com.prinevia.shengba.server;

import static com.prinevia.shengba.server.StandInServer.map;
import static com.prinevia.shengba.server.StandInServer.ok;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Promos by place (getBanner type 1-7: home 1, 3, 4, 7; mall 2, 5, 6), from the seed's "banners". */
final class BannerHandlers {
    private BannerHandlers() {
    }

    /** A seed "banners" row; jump_type 1 H5, 2 mall product, 3 store, 4 partner application, 5 merchant settle-in. */
    static class Banner {
        int type;
        String img;
        int jump_type;
        String jump_address;
        String product_id;
        String store_id;
    }

    static void register(StandInServer s) {
        List<Banner> banners = s.seedList("banners", Banner.class);
        s.api("getBanner", r -> {
            List<Map<String, Object>> res = new ArrayList<>();
            for (Banner b : banners) {
                if (b.type == r.num("type", 0)) {
                    res.add(map("img", r.base + b.img, "jump_type", b.jump_type,
                            "jump_address", b.jump_type == 1 ? r.base + b.jump_address : b.jump_address,
                            "product_id", b.product_id, "store_id", b.store_id));
                }
            }
            return ok("查询成功", res);
        });
    }
}
