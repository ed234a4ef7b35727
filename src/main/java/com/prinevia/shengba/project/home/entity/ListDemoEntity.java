/*
 * Models a paged list reply: a Status and Message string, and a Result holding the total count,
 * the page number and a list of DataBean records. Each DataBean carries ids, names, an image path,
 * a price and a reference price as doubles, a reference price type, a recommendation text and a
 * sale count kept as a string. Every field has a plain getter and setter, with names kept
 * capitalized as declared.
 */
package com.prinevia.shengba.project.home.entity;

import java.util.List;

public class ListDemoEntity {

    /**
     * Fields start with capital letters, so the Status setter assigns without "this.", while the
     * other setters need it because their parameters share the field name.
     */
    private String Message;
    private ResultBean Result;
    private String Status;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public ResultBean getResult() {
        return Result;
    }

    public void setResult(ResultBean Result) {
        this.Result = Result;
    }

    public static class ResultBean {

        /**
         * total and page are ints that read 0 when never set, so a zero total alone does not tell
         * an empty result from a missing one.
         */
        private int total;
        private int page;

        /**
         * Null until setData runs; callers iterating it must check for null.
         */
        private List<DataBean> data;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {
            /**
             * Id, RecommendTypeId, ConnectId and SpecialId are ints defaulting to 0, so 0 is also
             * what an unset id reads as.
             */
            private int Id;
            private int RecommendTypeId;
            private int ConnectId;
            private String RecommendTypeName;
            private String ConnectName;
            private String ImagePath;
            /**
             * Price and ReferencePrice are doubles, subject to binary rounding, while SaleCount is
             * text and needs parsing before any arithmetic.
             */
            private double Price;
            private String RecommendLanguage;
            private int SpecialId;
            private String SaleCount;
            private double ReferencePrice;
            /**
             * Kept beside ReferencePrice as a separate string; the two are set independently and
             * nothing here ties them together.
             */
            private String ReferencePriceType;

            public double getReferencePrice() {
                return ReferencePrice;
            }

            public void setReferencePrice(double ReferencePrice) {
                this.ReferencePrice = ReferencePrice;
            }

            public String getReferencePriceType() {
                return ReferencePriceType;
            }

            public void setReferencePriceType(String ReferencePriceType) {
                this.ReferencePriceType = ReferencePriceType;
            }

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public int getRecommendTypeId() {
                return RecommendTypeId;
            }

            public void setRecommendTypeId(int RecommendTypeId) {
                this.RecommendTypeId = RecommendTypeId;
            }

            public int getConnectId() {
                return ConnectId;
            }

            public void setConnectId(int ConnectId) {
                this.ConnectId = ConnectId;
            }

            public String getRecommendTypeName() {
                return RecommendTypeName;
            }

            public void setRecommendTypeName(String RecommendTypeName) {
                this.RecommendTypeName = RecommendTypeName;
            }

            public String getConnectName() {
                return ConnectName;
            }

            public void setConnectName(String ConnectName) {
                this.ConnectName = ConnectName;
            }

            public String getImagePath() {
                return ImagePath;
            }

            public void setImagePath(String ImagePath) {
                this.ImagePath = ImagePath;
            }

            public double getPrice() {
                return Price;
            }

            public void setPrice(double Price) {
                this.Price = Price;
            }

            public String getRecommendLanguage() {
                return RecommendLanguage;
            }

            public void setRecommendLanguage(String RecommendLanguage) {
                this.RecommendLanguage = RecommendLanguage;
            }

            public int getSpecialId() {
                return SpecialId;
            }

            public void setSpecialId(int SpecialId) {
                this.SpecialId = SpecialId;
            }

            public String getSaleCount() {
                return SaleCount;
            }

            public void setSaleCount(String SaleCount) {
                this.SaleCount = SaleCount;
            }
        }
    }
}
