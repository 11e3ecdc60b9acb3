/*
 * Maps the nearby-list reply: data is a list of DataBean items, one per entry, each with dlat,
 * dlng and direction kept as strings.
 */
package com.garrador.client.entity;

import java.util.List;

/**
 * 附近师傅
 * {"code":"200","data":[{"dlat":"39.9","dlng":"116.4","direction":"90"}]}
 */
public class NearDriver {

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
        private String direction;
        /**
         * Numeric text such as "39.9" stays a String here; callers parse it, and
         * Double.parseDouble throws NumberFormatException on an empty string and
         * NullPointerException on null.
         */
        private String dlat;
        private String dlng;

        public String getDirection() {
            return direction;
        }

        public void setDirection(String direction) {
            this.direction = direction;
        }

        public String getDlat() {
            return dlat;
        }

        public void setDlat(String dlat) {
            this.dlat = dlat;
        }

        public String getDlng() {
            return dlng;
        }

        public void setDlng(String dlng) {
            this.dlng = dlng;
        }
    }
}
