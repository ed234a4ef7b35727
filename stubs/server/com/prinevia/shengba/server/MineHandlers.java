// Part of the stand-in for the app's backend, which cannot be had (see README.md, "The stand-in server").
package com.prinevia.shengba.server;

import static com.prinevia.shengba.server.StandInServer.fail;
import static com.prinevia.shengba.server.StandInServer.map;
import static com.prinevia.shengba.server.StandInServer.ok;
import static com.prinevia.shengba.server.StandInServer.page;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** The "mine" lists: message centre, my red packets, my fans. */
final class MineHandlers {
    private MineHandlers() {
    }

    static void register(StandInServer s) {
        s.notices.addAll(s.seedList("notices", Notice.class));
        s.api("noticeList", r -> noticeList(s, r));
        s.api("getNoticeDetail", r -> getNoticeDetail(s, r));
        s.api("myPlatformRedpack", r -> myRedpacks(s, r, true));
        s.api("myShopRedpack", r -> myRedpacks(s, r, false));
        s.api("myRecommend", r -> myRecommend(s, r));
    }

    /** The user's notices (their own and those to everyone), newest first. */
    static List<Notice> notices(StandInServer s, User u) {
        List<Notice> out = new ArrayList<>();
        for (Notice n : s.notices) {
            if (n.uid == 0 || n.uid == u.id) out.add(n);
        }
        out.sort(Comparator.comparing((Notice n) -> n.create_time).thenComparingInt(n -> n.id).reversed());
        return out;
    }

    static Object noticeList(StandInServer s, Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Notice n : notices(s, r.user)) {
            rows.add(map("id", n.id, "title", n.title, "content", n.content, "create_time", n.create_time,
                    "is_read", r.user.read_notices.contains(n.id) ? 1 : 0));
        }
        return ok("查询成功", page(r, rows));
    }

    /** Shows one notice and marks it read for the user. */
    static Object getNoticeDetail(StandInServer s, Req r) {
        int id = r.num("id", -1);
        for (Notice n : notices(s, r.user)) {
            if (n.id == id) {
                r.user.read_notices.add(id);
                return ok("查询成功", map("data", map("id", n.id, "uid", n.uid, "title", n.title, "content", n.content,
                        "is_read", 1, "type", n.type, "is_del", 0, "create_time", n.create_time)));
            }
        }
        return fail("消息不存在");
    }

    /** The user's unused platform (shop_id 0) or store red packets, newest first; the platform list adds their total. */
    static Object myRedpacks(StandInServer s, Req r, boolean platform) {
        List<Map<String, Object>> rows = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (int i = s.redpacks.size() - 1; i >= 0; i--) {
            Redpack p = s.redpacks.get(i);
            if (p.uid != r.user.id || p.state != 0 || (p.shop_id == 0) != platform) continue;
            total = total.add(new BigDecimal(p.amount));
            rows.add(platform ? map("id", p.id, "amount", p.amount, "redpack_name", p.redpack_name, "end_time", p.end_time)
                    : map("id", p.id, "amount", p.amount, "shop_name", p.shop_name, "end_time", p.end_time));
        }
        Map<String, Object> res = page(r, rows);
        if (platform) res.put("totalAmount", total.setScale(2).toPlainString());
        return ok("查询成功", res);
    }

    /** The users the user recommended (fans), newest first, with how many were bound today. */
    static Object myRecommend(StandInServer s, Req r) {
        String today = StandInServer.now().substring(0, 10);
        List<Map<String, Object>> rows = new ArrayList<>();
        int todayNum = 0;
        for (int i = s.users.size() - 1; i >= 0; i--) {
            User f = s.users.get(i);
            if (f.recommend_uid != r.user.id) continue;
            if (f.bind_uid_time.startsWith(today)) todayNum++;
            rows.add(map("id", f.id, "nick_name", f.nick_name, "head_img", f.avatar, "bind_uid_time", f.bind_uid_time));
        }
        Map<String, Object> res = page(r, rows);
        res.put("today_num", todayNum);
        return ok("查询成功", res);
    }
}
