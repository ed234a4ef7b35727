/*
 * Plain holder for one income entry: a type code, an image resource id, a name, and today's and
 * total income as strings, all public and set by the constructor.
 */
package com.prinevia.shengba.project.home.entity;

public class IncomeMainEntity {

    public int type;
    public int imgRes;
    public String typeName;
    public String todayIncome;
    public String totalIncome;

    public IncomeMainEntity(int type, int imgRes, String typeName, String todayIncome, String totalIncome) {
        this.type = type;
        this.imgRes = imgRes;
        this.typeName = typeName;
        this.todayIncome = todayIncome;
        this.totalIncome = totalIncome;
    }
}
