// Part of the stand-in for the app's backend, which cannot be had (see README.md, "The stand-in server").
package com.prinevia.shengba.server;

/** One entry of a user's income ledger (myWallet, zzIncomeRecord); seed.json "income" rows carry the uid. */
public class Income {
    public int id;
    public int uid;
    /** e.g. "1.50" */
    public String money = "0";
    /** 0 课程打卡, 1 合伙人打卡, 2 推荐人收益, 3 学校营业额收益, 4 学校红利收益 */
    public int type;
    /** Unix seconds. */
    public long addtime;
    /** Credited to the balance (false = not yet, myWallet.not_inbill_money). */
    public boolean inbill;

    public Income() {
    }

    public Income(String money, int type, long addtime, boolean inbill) {
        this.money = money;
        this.type = type;
        this.addtime = addtime;
        this.inbill = inbill;
    }
}
