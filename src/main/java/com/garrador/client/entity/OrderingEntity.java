/*
 * Maps the in-progress order reply into a code and a list of DataBean rows holding id, status,
 * nmber and price, all as strings.
 */
package com.garrador.client.entity;

import java.util.List;

/**
 * 进行中的订单
 * {"code":"200","data":[{"id":"1","status":"3","nmber":"..","price":"12.0"}]}
 */
public class OrderingEntity {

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

    public static class DataBean {
        private String id;
        /**
         * A string such as "3"; test it with "3".equals(status), since == compares references and
         * is usually false for a parsed value.
         */
        private String status;
        private String nmber;
        /**
         * Text like "12.0", not a number; parse before summing.
         */
        private String price;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getNmber() {
            return nmber;
        }

        public void setNmber(String nmber) {
            this.nmber = nmber;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
