// Part of the stand-in for the app's backend, which cannot be had (see README.md, "The stand-in server").
package com.prinevia.shengba.server;

import static com.prinevia.shengba.server.StandInServer.fail;
import static com.prinevia.shengba.server.StandInServer.ok;

/** Shipping addresses: list, add, update, delete and the default one. */
final class AddressHandlers {
    private AddressHandlers() {
    }

    static void register(StandInServer s) {
        s.api("addressList", r -> ok("查询成功", r.user.addresses));
        s.api("addAddress", r -> save(s, r, new User.Address()));
        s.api("updateAddress", r -> {
            User.Address a = find(r.user, r.num("id", -1));
            return a == null ? fail("地址不存在") : save(s, r, a);
        });
        s.api("delAddress", r -> {
            User.Address a = find(r.user, r.num("id", -1));
            if (a == null) return fail("地址不存在");
            r.user.addresses.remove(a);
            return ok("删除成功");
        });
        // ?uid= is never set by the app: the user comes from the token
        s.api("defaultAddress", r -> {
            for (User.Address a : r.user.addresses) if (a.status == 1) return ok("查询成功", a);
            return ok("暂无默认地址");
        });
    }

    static User.Address find(User u, int id) {
        for (User.Address a : u.addresses) if (a.id == id) return a;
        return null;
    }

    /** Checks and stores the fields of addAddress/updateAddress; a new default clears the others. */
    static Object save(StandInServer s, Req r, User.Address a) {
        if (r.str("name").isEmpty()) return fail("请填写收货人姓名");
        if (!UserHandlers.isMobile(r.str("phone"))) return fail("联系方式格式不正确");
        if (r.str("province").isEmpty() || r.str("city").isEmpty() || r.str("region").isEmpty()) return fail("请选择所在地区");
        if (r.str("address_detail").isEmpty()) return fail("请填写详细地址");
        a.name = r.str("name");
        a.phone = r.str("phone");
        a.province = r.str("province");
        a.city = r.str("city");
        a.region = r.str("region");
        a.address_detail = r.str("address_detail");
        a.status = r.num("status", 0) == 1 ? 1 : 0;
        if (a.status == 1) for (User.Address o : r.user.addresses) if (o != a) o.status = 0;
        if (a.id == 0) {
            for (User u : s.users) for (User.Address o : u.addresses) a.id = Math.max(a.id, o.id);
            a.id++;
            r.user.addresses.add(a);
            return ok("添加成功");
        }
        return ok("修改成功");
    }
}
