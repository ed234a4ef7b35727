/*
 * Holds an earnings record page in the msgCode/result shape. The result part gives the page count
 * and records with id, time, money and a type code.
 */
package com.prinevia.shengba.project.mine.entity;

import java.util.List;

/**
 * 收益记录（msgCode/result 格式）
 */
public class ZZWithdrawRecordEntity {

    private int msgCode;
    private ResultBean result;

    public int getMsgCode() {
        return msgCode;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int pages;
        private List<RecordsBean> records;

        public int getPages() {
            return pages;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            /**
             * type : 0 课程打卡，1 合伙人打卡，2 推荐人收益，3 学校营业额收益，4 学校红利收益
             */

            private int id;
            /**
             * addtime and money are unparsed strings.
             */
            private String addtime;
            private String money;
            /**
             * Matched against the five codes listed above; a missing value reads 0, the same as
             * the first code.
             */
            private int type;

            public int getId() {
                return id;
            }

            public String getAddtime() {
                return addtime;
            }

            public String getMoney() {
                return money;
            }

            public int getType() {
                return type;
            }
        }
    }
}
