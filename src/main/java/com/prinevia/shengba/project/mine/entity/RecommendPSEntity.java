/*
 * Holds one display record with id, name, main_img, today_income, total_income and time, built
 * through the nested Builder. The entity has only getters, so its values are fixed once built.
 * Builder setters return the builder for chaining, and build passes it to the constructor, which
 * copies all six fields. Incomes and time are strings, sampled as 0 and a relative-time text.
 */
package com.prinevia.shengba.project.mine.entity;

public class RecommendPSEntity {

    /**
     * main_img :
     * today_income : 0
     * total_income : 0
     * time : 2小时前
     */


    private int id;
    private String name;
    private String main_img;
    private String today_income;
    private String total_income;
    private String time;

    public String getTime() {
        return time;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMain_img() {
        return main_img;
    }

    public String getToday_income() {
        return today_income;
    }

    public String getTotal_income() {
        return total_income;
    }

    /**
     * Public, so callers can also pass a Builder directly. Any field never set on the builder
     * arrives as 0 for id or null for the strings.
     */
    public RecommendPSEntity(Builder builder) {
        this.id = builder.id;
        this.name = builder.name;
        this.main_img = builder.main_img;
        this.today_income = builder.today_income;
        this.total_income = builder.total_income;
        this.time = builder.time;
    }

    /**
     * Prints all six fields with strings in single quotes. A builder with only id 7 and name x
     * prints RecommendPSEntity{id=7, name='x', main_img='null', ...}, since unset strings show as
     * null.
     */
    @Override
    public String toString() {
        return "RecommendPSEntity{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", main_img='" + main_img + '\'' +
                ", today_income='" + today_income + '\'' +
                ", total_income='" + total_income + '\'' +
                ", time='" + time + '\'' +
                '}';
    }

    /**
     * Each setter overwrites the earlier value, so the last call for a field wins. One builder can
     * be built several times, giving separate entities with equal values.
     */
    public static class Builder {
        private int id;
        private String name;
        private String main_img;
        private String today_income;
        private String total_income;
        private String time;

        public Builder setTime(String time) {
            this.time = time;
            return this;
        }

        public Builder setId(int id) {
            this.id = id;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setMain_img(String main_img) {
            this.main_img = main_img;
            return this;
        }

        public Builder setToday_income(String today_income) {
            this.today_income = today_income;
            return this;
        }

        public Builder setTotal_income(String total_income) {
            this.total_income = total_income;
            return this;
        }

        public RecommendPSEntity build() {
            return new RecommendPSEntity(this);
        }
    }
}
