// Part of the stand-in for the app's backend, which cannot be had (see README.md, "The stand-in server").
package com.prinevia.shengba.server;

import static com.prinevia.shengba.server.MerchantHandlers.newestUsers;
import static com.prinevia.shengba.server.MerchantHandlers.pageWithToday;
import static com.prinevia.shengba.server.StandInServer.fail;
import static com.prinevia.shengba.server.StandInServer.map;
import static com.prinevia.shengba.server.StandInServer.ok;

import java.util.List;
import java.util.Map;

/**
 * City and county partners (the application, their region's shops, the partners they recommended) and the
 * employee zone (the shops an employee signed up).
 */
final class PartnerHandlers {
    private PartnerHandlers() {
    }

    static final String[] PARTNER_TYPES = {"", "", "城市合伙人", "县合伙人"};

    static void register(StandInServer s) {
        List<CatalogHandlers.Region> regions = s.seedList("regions", CatalogHandlers.Region.class);
        s.api("applyPartner", r -> applyPartner(s, r, regions));
        s.api("partnerShop", r -> partnerShop(s, r, regions));
        s.api("recommendPartner", r -> recommendPartner(s, r));
        s.api("staffShop", r -> staffShop(s, r, regions));
        s.api("isPartner", r -> isPartner(r, regions));
    }

    /** The user's approved partnership, else null. */
    static User.Partner approved(User u) {
        return u.partner != null && u.partner.state.equals("0") ? u.partner : null;
    }

    static final String NOT_PARTNER = "抱歉，您不是合伙人";

    /**
     * A city (type 2) or county (type 3) partner application with the SMS code sent to its mobile; the
     * region must be a province → city (→ county) chain. It waits for review ("1").
     */
    static Object applyPartner(StandInServer s, Req r, List<CatalogHandlers.Region> regions) {
        User u = r.user;
        if (u.partner != null) return fail("您已提交过合伙人申请");
        int type = r.num("type", 0), province = r.num("province_id", 0), city = r.num("city_id", 0);
        int county = type == 3 ? r.num("region_id", 0) : 0;
        String name = r.str("real_name"), mobile = r.str("mobile");
        if (type != 2 && type != 3) return fail("请选择申请类型");
        if (province == 0 || ProfileHandlers.parent(regions, province) != 0
                || ProfileHandlers.parent(regions, city) != province
                || (type == 3 && ProfileHandlers.parent(regions, county) != city)) return fail("请选择所在地区");
        if (name.isEmpty()) return fail("请输入姓名");
        if (!UserHandlers.isMobile(mobile)) return fail("请输入正确的手机号");
        int up = r.num("up_partner_id", 0);
        if (!r.str("up_partner_id").isEmpty() && partnerById(s, up) == null) return fail("推荐合伙人不存在");
        if (!UserHandlers.useCode(s, mobile, r.str("code"))) return fail("验证码错误");
        User.Partner p = new User.Partner();
        for (User o : s.users) if (o.partner != null) p.id = Math.max(p.id, o.partner.id);
        p.id++;
        p.type = type;
        p.province_id = province;
        p.city_id = city;
        p.region_id = county;
        p.real_name = name;
        p.mobile = mobile;
        p.up_partner_id = up;
        p.create_time = StandInServer.now();
        u.partner = p;
        return ok("申请已提交，请等待审核");
    }

    /** The user's approved partnership with the region it covers; an application under review is not one yet. */
    static Object isPartner(Req r, List<CatalogHandlers.Region> regions) {
        User.Partner p = r.user.partner;
        if (p == null) return fail(NOT_PARTNER);
        if (approved(r.user) == null) return fail("您的合伙人申请正在审核中");
        String area = (ProfileHandlers.name(regions, p.province_id) + " " + ProfileHandlers.name(regions, p.city_id)
                + " " + ProfileHandlers.name(regions, p.region_id)).trim();
        return ok("查询成功", map("Number", String.valueOf(p.id), "id", p.id, "real_name", p.real_name,
                "create_time", p.create_time, "province_id", String.valueOf(p.province_id),
                "city_id", String.valueOf(p.city_id), "state", p.state, "area", area));
    }

    static User.Partner partnerById(StandInServer s, int id) {
        for (User o : s.users) if (approved(o) != null && o.partner.id == id) return o.partner;
        return null;
    }

    /** The certified shops in the partner's city or county, newest first, with today's new ones. */
    static Object partnerShop(StandInServer s, Req r, List<CatalogHandlers.Region> regions) {
        User.Partner p = approved(r.user);
        if (p == null) return fail(NOT_PARTNER);
        List<User> merchants = newestUsers(s, u -> MerchantHandlers.certified(u) != null && (p.type == 2
                ? ProfileHandlers.parent(regions, u.shop.region_id) == p.city_id : u.shop.region_id == p.region_id));
        Map<String, Object> res = pageWithToday(r, merchants, u -> u.shop.reg_time, u -> map("id", u.shop.id,
                "main_img", u.shop.main_img, "shop_name", u.shop.shop_name, "reg_time", u.shop.reg_time));
        res.put("partner_type", PARTNER_TYPES[p.type]);
        res.put("my_region", ProfileHandlers.name(regions, p.type == 2 ? p.city_id : p.region_id));
        res.put("settle_time", p.create_time);
        return ok("查询成功", res);
    }

    /** The approved partners who named the user's partner number as their recommender, newest first. */
    static Object recommendPartner(StandInServer s, Req r) {
        User.Partner p = approved(r.user);
        if (p == null) return fail(NOT_PARTNER);
        List<User> partners = newestUsers(s, u -> approved(u) != null && u.partner.up_partner_id == p.id);
        return ok("查询成功", pageWithToday(r, partners, u -> u.partner.create_time,
                u -> map("id", u.partner.id, "head_img", u.avatar, "nick_name", u.nick_name)));
    }

    /** The shops the employee signed up, newest first, with the employee's name, city and start. */
    static Object staffShop(StandInServer s, Req r, List<CatalogHandlers.Region> regions) {
        User e = r.user;
        if (e.staff_id <= 0) return fail("您不是员工");
        List<User> merchants = newestUsers(s, u -> u.shop != null && u.shop.staff_uid == e.id);
        Map<String, Object> res = pageWithToday(r, merchants, u -> u.shop.bind_staff_time, u -> map("main_img",
                u.shop.main_img, "shop_name", u.shop.shop_name, "bind_staff_time", u.shop.bind_staff_time));
        res.put("real_name", e.real_name);
        res.put("region", ProfileHandlers.name(regions, e.city_id));
        res.put("settle_time", e.staff_time);
        return ok("查询成功", res);
    }
}
