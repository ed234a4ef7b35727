/*
 * Mall record response that uses msgCode and result instead of errcode and res; result holds
 * records, each with an area name, a market name and an order id, and both nested classes are
 * non-static.
 */
package com.prinevia.shengba.project.home.entity;

import java.util.List;

/**
 * msgCode : 0
 * result : {"records":[{"areaName":"","marketName":"","orderId":1}]}
 */
public class HomeTabMallListEntity {

    private int msgCode;
    private ResultBean result;

    public int getMsgCode() {
        return msgCode;
    }

    public ResultBean getResult() {
        return result;
    }

    public class ResultBean {
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public class RecordsBean {
            private String areaName;
            private String marketName;
            private int orderId;

            public String getAreaName() {
                return areaName;
            }

            public String getMarketName() {
                return marketName;
            }

            public int getOrderId() {
                return orderId;
            }
        }
    }
}
