// Part of the stand-in for the app's backend, which cannot be had (see README.md, "The stand-in server").
package com.prinevia.shengba.server;

import static com.prinevia.shengba.server.StandInServer.fail;
import static com.prinevia.shengba.server.StandInServer.map;
import static com.prinevia.shengba.server.StandInServer.ok;

import java.util.List;

/**
 * The user's shop: the merchant settle-in application (applyShop), its state (getShopState) and the collection
 * and refund service (applyTransfer).
 */
final class ShopHandlers {
    private ShopHandlers() {
    }

    static void register(StandInServer s) {
        List<CatalogHandlers.Category> categories = s.seedList("categories", CatalogHandlers.Category.class);
        s.api("applyShop", r -> applyShop(s, r, categories));
        s.api("getShopState", r -> getShopState(r.user));
        s.api("applyTransfer", r -> applyTransfer(r.user, r));
    }

    /** Records the application; the shop waits for review (state "5"). A refused one ("6") may apply again. */
    static Object applyShop(StandInServer s, Req r, List<CatalogHandlers.Category> categories) {
        User u = r.user;
        if (u.shop != null && u.shop.state.equals("5")) return fail("您的入驻申请正在审核中，请耐心等待");
        if (u.shop != null && u.shop.state.equals("0")) return fail("您已是认证商户");
        String name = r.str("shop_name"), address = r.str("address"), contact = r.str("contact"), mobile = r.str("mobile");
        int cate = r.num("cate_id", -1);
        if (name.isEmpty()) return fail("请输入店铺名称");
        boolean known = false;
        for (CatalogHandlers.Category c : categories) known |= c.id == cate;
        if (!known) return fail("请选择店铺分类");
        if (address.isEmpty() || r.str("lat").isEmpty() || r.str("lon").isEmpty()) return fail("请选择店铺位置");
        if (contact.isEmpty()) return fail("请输入联系人");
        if (!UserHandlers.isMobile(mobile)) return fail("请输入正确的手机号");
        if (u.shop == null) {
            int maxId = 0;
            for (User o : s.users) if (o.shop != null) maxId = Math.max(maxId, o.shop.id);
            u.shop = new User.Shop();
            u.shop.id = maxId + 1;
        }
        u.shop.shop_name = name;
        u.shop.cate_id = cate;
        u.shop.lat = r.str("lat");
        u.shop.lon = r.str("lon");
        u.shop.city = r.str("city");
        u.shop.address = address;
        u.shop.contact = contact;
        u.shop.mobile = mobile;
        u.shop.state = "5";
        return ok("入驻申请已提交，等待系统审核");
    }

    /** "state": the settle-in ("7" none); "transfer_state"/"transfer_type": the collection service. */
    static Object getShopState(User u) {
        String state = u.shop == null ? "7" : u.shop.state;
        String msg = state.equals("0") ? "已认证商户" : state.equals("5") ? "您的入驻申请正在审核中"
                : state.equals("6") ? "您的入驻申请未通过，请重新申请" : "您还不是商户，请先申请入驻";
        return ok(msg, map("state", state, "transfer_state", u.shop == null ? 0 : u.shop.transfer_state,
                "transfer_type", u.shop == null ? 0 : u.shop.transfer_type));
    }

    /** A certified merchant applies for the collection and refund service; it waits for review (2 / 3). */
    static Object applyTransfer(User u, Req r) {
        if (u.shop == null || !u.shop.state.equals("0")) return fail("请先完成商户入驻");
        if (u.shop.transfer_state != 0 && !(u.shop.transfer_state == 2 && u.shop.transfer_type == 2)) {
            return fail("您已申请收款和退款服务");
        }
        String name = r.str("real_name"), idCard = r.str("id_card"), bankCard = r.str("bank_card");
        if (name.isEmpty()) return fail("请输入法人姓名");
        if (!idCard.matches("\\d{17}[\\dXx]")) return fail("请输入正确的身份证号");
        if (!bankCard.matches("\\d{12,19}")) return fail("请输入正确的结算银行卡号");
        u.shop.legal_name = name;
        u.shop.id_card = idCard;
        u.shop.bank_card = bankCard;
        u.shop.transfer_state = 2;
        u.shop.transfer_type = 3;
        return ok("您的资料已提交,请耐心等待审核!");
    }
}
