/*
 * Maps the three-level distribution reply, where data is one DataBean object holding the values
 * one, two and three.
 */
package com.garrador.client.entity;

/**
 * 三级分销数据
 * {"code":"200","data":{"one":"0","two":"0","three":"0"}}
 */
public class ThreeFen {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Each of one, two and three is text such as "0"; Integer.parseInt("0") gives 0, but a
         * decimal like "1.5" would throw NumberFormatException, so parse with the type the values
         * actually use.
         */
        private String one;
        private String two;
        private String three;

        public String getOne() {
            return one;
        }

        public void setOne(String one) {
            this.one = one;
        }

        public String getTwo() {
            return two;
        }

        public void setTwo(String two) {
            this.two = two;
        }

        public String getThree() {
            return three;
        }

        public void setThree(String three) {
            this.three = three;
        }
    }
}
