/*
 * An id and name pair whose toString returns the name. A picker that shows toString() displays the
 * name, while the id stays with the chosen object.
 */
package com.prinevia.shengba.project.mine.entity;

/**
 * 滚轮选择项（性别、合伙人类型、地区）
 */
public class SexResponseEntity {
    private int id;
    private String name;

    public SexResponseEntity(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    //滚轮显示的文字
    @Override
    public String toString() {
        return name;
    }
}
