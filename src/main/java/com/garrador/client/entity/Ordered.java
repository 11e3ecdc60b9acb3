/*
 * Maps the finished-order reply into a code and a list of DataBean rows, one per order, with every
 * value kept as a String. Both the outer class and DataBean implement Serializable so the whole
 * object graph, list included, can be written by Java serialization; the list's runtime type must
 * be serializable too.
 */
package com.garrador.client.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 已完成的订单
 * {"code":"200","data":[{"id":"1","nmber":"..","addresses":"..","down":"..","gotime":"..","price":"12.0","zu":"pt","comment_u":"..","comment_content":"..","score_u":"5","comment_score":"5"}]}
 */
public class Ordered implements Serializable {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Must stay Serializable: otherwise serializing an Ordered with a non-empty data list throws
     * NotSerializableException. With no serialVersionUID declared, adding or removing a field
     * changes the computed id and breaks reading bytes serialized before the change.
     */
    public static class DataBean implements Serializable {
        private String id;
        private String nmber;
        private String addresses;
        private String down;
        private String gotime;
        /**
         * Kept as text, e.g. "12.0"; parse before arithmetic and compare numerically, since as
         * strings "9.0" sorts after "12.0".
         */
        private String price;
        /**
         * Holds a tag such as "pt" in the sample; the same key name appears as a list in
         * WholeOrderEntity.DataBean.
         */
        private String zu;
        private String comment_u;
        private String comment_content;
        /**
         * Scores arrive as strings such as "5", here and in comment_score; Integer.parseInt would
         * reject a value like "4.5".
         */
        private String score_u;
        private String comment_score;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNmber() {
            return nmber;
        }

        public void setNmber(String nmber) {
            this.nmber = nmber;
        }

        public String getAddresses() {
            return addresses;
        }

        public void setAddresses(String addresses) {
            this.addresses = addresses;
        }

        public String getDown() {
            return down;
        }

        public void setDown(String down) {
            this.down = down;
        }

        public String getGotime() {
            return gotime;
        }

        public void setGotime(String gotime) {
            this.gotime = gotime;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getZu() {
            return zu;
        }

        public void setZu(String zu) {
            this.zu = zu;
        }

        public String getComment_u() {
            return comment_u;
        }

        public void setComment_u(String comment_u) {
            this.comment_u = comment_u;
        }

        public String getComment_content() {
            return comment_content;
        }

        public void setComment_content(String comment_content) {
            this.comment_content = comment_content;
        }

        public String getScore_u() {
            return score_u;
        }

        public void setScore_u(String score_u) {
            this.score_u = score_u;
        }

        public String getComment_score() {
            return comment_score;
        }

        public void setComment_score(String comment_score) {
            this.comment_score = comment_score;
        }
    }
}
