/*
 * Models the response of a mileage calculation: a code, a message and a list of entries. Each
 * entry holds the eight values named in the sample in the class comment, all as strings. That
 * sample shows code 200 and a single entry. All members are plain getters and setters; unlike the
 * other entity classes here, this one has no type parameter and is not Serializable.
 */
package com.garrador.client.entity;

import java.util.List;

public class OrderLiCheng {

    /**
     * code : 200
     * message : 里程计算成功
     * data : [{"distance":"0.12","actual_time":"1","distance_m":"0.1512","star":"10.00","star_mileage":"0.12","star_minute":"1","star_mileage_m":"0.1512","hj":"10"}]
     */

    private String code;
    private String message;
    /**
     * Every element is a DataBean; the sample response holds exactly one.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Numeric values stay strings, such as distance "0.12" and star "10.00", so callers must parse
     * them. The text keeps its exact form, including the trailing zeros of "10.00".
     */
    public static class DataBean {
        /**
         * distance : 0.12
         * actual_time : 1
         * distance_m : 0.1512
         * star : 10.00
         * star_mileage : 0.12
         * star_minute : 1
         * star_mileage_m : 0.1512
         * hj : 10
         */

        private String distance;
        /**
         * Snake-case names such as actual_time match the keys in the sample, and the accessors
         * keep the underscore, as in getActual_time.
         */
        private String actual_time;
        private String distance_m;
        private String star;
        private String star_mileage;
        private String star_minute;
        private String star_mileage_m;
        private String hj;

        /**
         * The accessors come in a different order from the fields, which has no effect in Java.
         */
        public String getStar() {
            return star;
        }

        public void setStar(String star) {
            this.star = star;
        }

        public String getStar_mileage() {
            return star_mileage;
        }

        public void setStar_mileage(String star_mileage) {
            this.star_mileage = star_mileage;
        }

        public String getStar_minute() {
            return star_minute;
        }

        public void setStar_minute(String star_minute) {
            this.star_minute = star_minute;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getActual_time() {
            return actual_time;
        }

        public void setActual_time(String actual_time) {
            this.actual_time = actual_time;
        }

        public String getDistance_m() {
            return distance_m;
        }

        public void setDistance_m(String distance_m) {
            this.distance_m = distance_m;
        }

        public String getStar_mileage_m() {
            return star_mileage_m;
        }

        public void setStar_mileage_m(String star_mileage_m) {
            this.star_mileage_m = star_mileage_m;
        }

        public String getHj() {
            return hj;
        }

        public void setHj(String hj) {
            this.hj = hj;
        }
    }
}
