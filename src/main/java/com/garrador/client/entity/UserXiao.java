/*
 * Maps the consumption rebate reply: data is a list of DataBean items, each with one balance
 * string.
 */
package com.garrador.client.entity;

import java.util.List;

/**
 * 消费返利
 * {"code":"200","data":[{"balance":"0.00"}]}
 */
public class UserXiao {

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
         * Text such as "0.00"; an empty data list leaves no balance to read, so check size before
         * get(0).
         */
        private String balance;

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }
    }
}
