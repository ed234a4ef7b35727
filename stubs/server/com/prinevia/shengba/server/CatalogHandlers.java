// Part of the stand-in for the app's backend, which cannot be had (see README.md, "The stand-in server").
package com.prinevia.shengba.server;

import static com.prinevia.shengba.server.StandInServer.map;
import static com.prinevia.shengba.server.StandInServer.ok;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Read-only catalogue from the seed: regions (province → city → county) and store categories. */
final class CatalogHandlers {
    private CatalogHandlers() {
    }

    /** A seed "regions" row; parentid 0 = a province. */
    static class Region {
        int regionid;
        int parentid;
        String name;
    }

    /** A seed "categories" row. */
    static class Category {
        int id;
        String name;
        String imgs;
    }

    static void register(StandInServer s) {
        List<Region> regions = s.seedList("regions", Region.class);
        List<Category> categories = s.seedList("categories", Category.class);
        s.api("getProvince", r -> ok("查询成功", children(regions, 0)));
        s.api("getChildRegion", r -> ok("查询成功", children(regions, r.num("id", -1))));
        s.api("categoryList", r -> ok("查询成功", categories));
        // 用户协议、隐私政策页（AppInterfaceUtils.zzAgreement / yinsi）
        s.open("/h5/agreement.html", r -> page("省吧用户协议", "欢迎使用省吧。使用本应用即表示您同意本协议。"));
        s.open("/h5/yinsi.html", r -> page("省吧隐私政策", "我们仅为提供服务收集必要的信息，并妥善保管。"));
    }

    static String page(String title, String text) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + text + "</p></body></html>";
    }

    static List<Map<String, Object>> children(List<Region> regions, int parent) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Region g : regions) {
            if (g.parentid == parent) out.add(map("regionid", g.regionid, "name", g.name));
        }
        return out;
    }
}
