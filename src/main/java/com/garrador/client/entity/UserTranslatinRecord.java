/*
 * Maps the transaction-record reply: data is a list of DataBean rows, each with content, ad,
 * balance and time strings.
 */
package com.garrador.client.entity;

import java.util.List;

/**
 * 交易记录，ad 为 "1" 时是收入
 * {"code":"200","data":[{"content":"..","ad":"1","balance":"20","time":".."}]}
 */
public class UserTranslatinRecord {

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
        private String content;
        /**
         * Tested as a string; any value other than "1", null included, falls outside the income
         * case.
         */
        private String ad;
        /**
         * Amount as text such as "20"; parse it before arithmetic.
         */
        private String balance;
        /**
         * Time stays the raw string from the reply, in whatever format the server sends.
         */
        private String time;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAd() {
            return ad;
        }

        public void setAd(String ad) {
            this.ad = ad;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
