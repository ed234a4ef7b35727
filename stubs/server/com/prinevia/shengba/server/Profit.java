// Part of the stand-in for the app's backend, which cannot be had (see README.md, "The stand-in server").
package com.prinevia.shengba.server;

/** One earnings entry (indexProfit, profitList); seed.json "profits" rows carry the uid. */
public class Profit {
    public int id;
    public int uid;
    /** 1 推荐收益, 2 锁定收益, 3 流水收益, 4 入驻收益 */
    public int type;
    /** What it was paid for and who brought it, e.g. "推荐奖励", "消费", "李四". */
    public String award_name = "";
    public String award_type = "";
    public String nick_name = "";
    public String head_img = "";
    public String money = "0.00";
    /** "110" not yet credited, "111" credited, "6" refunded. */
    public String state = "110";
    /** "yyyy-MM-dd HH:mm:ss" */
    public String create_time = "";
}
