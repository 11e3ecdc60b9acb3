/*
 * Maps the balance reply: data is a list of DataBean items, each holding one difference string.
 */
package com.garrador.client.entity;

import java.util.List;

/**
 * 余额
 * {"code":"200","data":[{"difference":"0.00"}]}
 */
public class UserYue {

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
        /**
         * The balance text, e.g. "0.00"; get(0) on an empty data list throws
         * IndexOutOfBoundsException, so check size first.
         */
        private String difference;

        public String getDifference() {
            return difference;
        }

        public void setDifference(String difference) {
            this.difference = difference;
        }
    }
}
