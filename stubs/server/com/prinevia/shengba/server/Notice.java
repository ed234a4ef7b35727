// Part of the stand-in for the app's backend, which cannot be had (see README.md, "The stand-in server").
package com.prinevia.shengba.server;

/** A message-centre notice as the stand-in keeps it; seed.json "notices" rows use the same names. */
public class Notice {
    public int id;
    /** 0 = sent to every user, else the one user it is for. */
    public int uid;
    public int type;
    public String title = "";
    public String content = "";
    public String create_time = "";
}
