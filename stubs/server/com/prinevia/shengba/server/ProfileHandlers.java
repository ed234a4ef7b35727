// Part of the stand-in for the app's backend, which cannot be had (see README.md, "The stand-in server").
package com.prinevia.shengba.server;

import static com.prinevia.shengba.server.StandInServer.fail;
import static com.prinevia.shengba.server.StandInServer.map;
import static com.prinevia.shengba.server.StandInServer.ok;

import java.util.List;
import java.util.Map;

/** The user's profile: getUserInfo and the edit screen's updateUserInfo. */
final class ProfileHandlers {
    private ProfileHandlers() {
    }

    static void register(StandInServer s) {
        List<CatalogHandlers.Region> regions = s.seedList("regions", CatalogHandlers.Region.class);
        s.api("getUserInfo", r -> ok("查询成功", userInfo(s, r.user, regions)));
        s.api("updateUserInfo", r -> updateUserInfo(r, regions));
    }

    static Map<String, Object> userInfo(StandInServer s, User u, List<CatalogHandlers.Region> regions) {
        String region = (name(regions, u.province_id) + " " + name(regions, u.city_id) + " "
                + name(regions, u.region_id)).trim();
        return map("id", u.id, "nick_name", u.nick_name, "head_img", u.avatar, "real_name", u.real_name,
                "mobile", u.mobile, "shop_id", u.shop == null ? 0 : u.shop.id,
                "shop_name", u.shop == null ? "" : u.shop.shop_name, "money", LedgerHandlers.money(LedgerHandlers.balance(u)),
                // 收藏、关注、未读消息、未使用的红包
                "collect_num", u.collections.size(), "attent_num", u.concerns.size(),
                "message_num", unread(s, u), "red_num", unusedRedpacks(s, u),
                "sex_name", "1".equals(u.sex) ? "男" : "2".equals(u.sex) ? "女" : "", "region", region,
                "province_id", String.valueOf(u.province_id), "city_id", String.valueOf(u.city_id),
                "region_id", String.valueOf(u.region_id),
                "partner_id", u.partner == null || !u.partner.state.equals("0") ? 0 : u.partner.id, "staff_id", u.staff_id);
    }

    static int unread(StandInServer s, User u) {
        int n = 0;
        for (Notice o : MineHandlers.notices(s, u)) if (!u.read_notices.contains(o.id)) n++;
        return n;
    }

    static int unusedRedpacks(StandInServer s, User u) {
        int n = 0;
        for (Redpack p : s.redpacks) if (p.uid == u.id && p.state == 0) n++;
        return n;
    }

    /** Nickname, sex (1 男 / 2 女) and region; the region ids must form one province → city → county chain. */
    static Object updateUserInfo(Req r, List<CatalogHandlers.Region> regions) {
        String nick = r.str("nick_name"), sex = r.str("sex");
        int province = r.num("province_id", 0), city = r.num("city_id", 0), county = r.num("region_id", 0);
        if (nick.isEmpty()) return fail("请输入昵称");
        if (!sex.isEmpty() && !sex.equals("1") && !sex.equals("2")) return fail("性别不正确");
        boolean noRegion = province == 0 && city == 0 && county == 0;
        if (!noRegion && !(parent(regions, province) == 0 && parent(regions, city) == province
                && parent(regions, county) == city)) return fail("地区不正确");
        r.user.nick_name = nick;
        if (!sex.isEmpty()) r.user.sex = sex;
        r.user.province_id = province;
        r.user.city_id = city;
        r.user.region_id = county;
        return ok("保存成功");
    }

    static String name(List<CatalogHandlers.Region> regions, int id) {
        for (CatalogHandlers.Region g : regions) if (g.regionid == id) return g.name;
        return "";
    }

    /** The parent id of the region, or -1 when there is no such region. */
    static int parent(List<CatalogHandlers.Region> regions, int id) {
        for (CatalogHandlers.Region g : regions) if (g.regionid == id) return g.parentid;
        return -1;
    }
}
