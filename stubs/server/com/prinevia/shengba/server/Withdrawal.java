// Part of the stand-in for the app's backend, which cannot be had (see README.md, "The stand-in server").
package com.prinevia.shengba.server;

/** One withdrawal (withdraw → myWithdraw). */
public class Withdrawal {
    public int id;
    public String money;
    /** 1 WeChat, 2 Alipay */
    public int pay_type;
    /** 1 wallet balance, 2 store balance */
    public int type;
    public String create_time;
}
