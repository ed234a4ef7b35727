/*
 * Holds a collection list response in the msgCode/result shape rather than errcode/res. The result
 * part gives the page count and records, and each record exposes only a market name.
 */
package com.prinevia.shengba.project.mine.entity;

import java.util.List;

public class SBMineCollectEntity {
    private int msgCode;
    private ResultBean result;

    public int getMsgCode() {
        return msgCode;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Reads 0 when absent.
         */
        private int pages;
        private List<RecordsBean> records;

        public int getPages() {
            return pages;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private String marketName;

            public String getMarketName() {
                return marketName;
            }
        }
    }
}
