/*
 * Maps the statement reply: data is a list whose DataBean items each carry one user_agreement
 * string.
 */
package com.garrador.client.entity;

import java.util.List;

/**
 * 法律声明
 * {"code":"200","data":[{"user_agreement":".."}]}
 */
public class ShengMingEntity {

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
         * Holds the whole agreement text as one string; it is null if the key is missing, and the
         * list is empty if data is [].
         */
        private String user_agreement;

        public String getUser_agreement() {
            return user_agreement;
        }

        public void setUser_agreement(String user_agreement) {
            this.user_agreement = user_agreement;
        }
    }
}
