// Part of the stand-in for the app's backend, which cannot be had (see README.md, "The stand-in server").
package com.prinevia.shengba.server;

import static com.prinevia.shengba.server.StandInServer.fail;
import static com.prinevia.shengba.server.StandInServer.map;
import static com.prinevia.shengba.server.StandInServer.ok;
import static com.prinevia.shengba.server.StandInServer.page;

import java.math.BigDecimal;
import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Home extras: a store product's detail, earnings, usable red packets, and the two other
 * services the app names by their own hosts, served here at the same paths: the city list and the lottery records.
 */
final class HomeHandlers {
    private HomeHandlers() {
    }

    /** A seed "prizeRecords" row (the lottery service's records). */
    static class PrizeRecord {
        int orderId;
        int orderType;
        String areaName = "";
        String marketName = "";
    }

    static final String[] PROFIT_TYPES = {"recommend", "lock", "bill", "settle"};

    static void register(StandInServer s) {
        List<PrizeRecord> prizes = s.seedList("prizeRecords", PrizeRecord.class);
        List<CatalogHandlers.Region> regions = s.seedList("regions", CatalogHandlers.Region.class);
        for (Profit p : s.seedList("profits", Profit.class)) {
            User u = s.userById(p.uid);
            if (u != null) u.profits.add(p);
        }
        s.api("appGoodsDetail", r -> appGoodsDetail(s.goods, r));
        s.api("indexProfit", r -> indexProfit(r.user));
        s.api("profitList", r -> profitList(r));
        s.api("useRedpackList", r -> useRedpackList(s, r));
        // 城市服务：{errcode:"0", result:{allcity:[{regionid, name}]}}，按拼音排序
        s.open("/api/Home/region", r -> map("errcode", "0", "msg", "查询成功", "result", map("allcity", cities(regions))));
        // 抽奖服务：{msgCode, result:{records}}
        s.open("/api/order/getOrderDetailsByType", r -> prizeRecords(prizes, r));
    }

    static Object appGoodsDetail(List<Goods> goods, Req r) {
        for (Goods g : goods) {
            if (String.valueOf(g.id).equals(r.str("goods_id"))) {
                return ok("查询成功", map("desc", g.desc, "img", r.url(g.img)));
            }
        }
        return fail("商品不存在");
    }

    /** Today's and all-time earnings of each type; refunded entries do not count. */
    static Object indexProfit(User u) {
        String today = StandInServer.now().substring(0, 10);
        Map<String, Object> res = map();
        for (int type = 1; type <= PROFIT_TYPES.length; type++) {
            BigDecimal day = BigDecimal.ZERO, all = BigDecimal.ZERO;
            for (Profit p : u.profits) {
                if (p.type != type || p.state.equals("6")) continue;
                all = all.add(new BigDecimal(p.money));
                if (p.create_time.startsWith(today)) day = day.add(new BigDecimal(p.money));
            }
            res.put(PROFIT_TYPES[type - 1] + "_today", LedgerHandlers.money(day));
            res.put(PROFIT_TYPES[type - 1] + "_all", LedgerHandlers.money(all));
        }
        return ok("查询成功", res);
    }

    /** One type's entries of the month in "time", newest first. */
    static Object profitList(Req r) {
        int type = r.num("type", 0);
        if (type < 1 || type > PROFIT_TYPES.length) return fail("收益类型错误");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = r.user.profits.size() - 1; i >= 0; i--) {
            Profit p = r.user.profits.get(i);
            if (p.type != type || !inMonth(p.create_time, r.str("time"))) continue;
            rows.add(map("id", p.id, "head_img", p.head_img, "award_name", p.award_name, "nick_name", p.nick_name,
                    "award_type", p.award_type, "state", p.state, "create_time", p.create_time, "money", p.money));
        }
        return ok("查询成功", page(r, rows));
    }

    /**
     * The user's unused, unexpired red packets that can pay at the shop: the platform's and that shop's own
     * (shop_id "0" is the mall: platform red packets only). res is the list itself.
     */
    static Object useRedpackList(StandInServer s, Req r) {
        String today = StandInServer.now().substring(0, 10);
        int shop = r.num("shop_id", 0);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Redpack p : s.redpacks) {
            if (p.uid != r.user.id || p.state != 0 || (p.shop_id != 0 && p.shop_id != shop)) continue;
            if (!p.end_time.isEmpty() && p.end_time.compareTo(today) < 0) continue;
            rows.add(map("id", p.id, "amount", p.amount, "shop_id", p.shop_id, "shop_name", p.shop_name,
                    "end_time", p.end_time));
        }
        return ok("查询成功", rows);
    }

    /** The cities (regions under a province), sorted by pinyin as the city service sends them. */
    static List<Map<String, Object>> cities(List<CatalogHandlers.Region> regions) {
        List<CatalogHandlers.Region> cities = new ArrayList<>();
        for (CatalogHandlers.Region g : regions) {
            for (CatalogHandlers.Region p : regions) {
                if (p.parentid == 0 && g.parentid == p.regionid) cities.add(g);
            }
        }
        Collator pinyin = Collator.getInstance(Locale.CHINA);
        cities.sort((a, b) -> pinyin.compare(a.name, b.name));
        List<Map<String, Object>> out = new ArrayList<>();
        for (CatalogHandlers.Region g : cities) out.add(map("regionid", String.valueOf(g.regionid), "name", g.name));
        return out;
    }

    static Object prizeRecords(List<PrizeRecord> prizes, Req r) {
        List<PrizeRecord> records = new ArrayList<>();
        for (PrizeRecord p : prizes) if (p.orderType == r.num("orderType", 0)) records.add(p);
        return map("msgCode", 0, "msg", "查询成功", "result", map("records", records));
    }

    /** True when "yyyy-MM-dd ..." falls in the month "yyyy-MM" or "yyyy-M" (the screens send both). */
    static boolean inMonth(String dateTime, String month) {
        String[] ym = month.split("-");
        try {
            return ym.length == 2 && dateTime.startsWith(String.format("%04d-%02d-", Integer.parseInt(ym[0]), Integer.parseInt(ym[1])));
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
