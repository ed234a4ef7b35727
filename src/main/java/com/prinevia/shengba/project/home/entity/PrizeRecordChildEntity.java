/*
 * Holds one prize entry whose name, avator, money and time strings are set only by the constructor
 * and read through getters; nothing is parsed or checked.
 */
package com.prinevia.shengba.project.home.entity;

public class PrizeRecordChildEntity {
    private String name;
    private String avator;
    private String money;
    private String time;

    public String getName() {
        return name;
    }

    public String getAvator() {
        return avator;
    }

    public String getMoney() {
        return money;
    }

    public String getTime() {
        return time;
    }

    public PrizeRecordChildEntity(String name, String avator, String money, String time) {
        this.name = name;
        this.avator = avator;
        this.money = money;
        this.time = time;
    }
}
