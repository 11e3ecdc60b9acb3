/*
 * Gson model of the customer-service phone reply; data is a list, so the number sits in a list
 * element's call field rather than at the top level.
 */
package com.garrador.client.entity;

import java.util.List;

/**
 * 客服电话
 * {"code":"200","data":[{"call":"4000000000"}]}
 */
public class DialPhoneEntity {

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
        private String call;

        public String getCall() {
            return call;
        }

        public void setCall(String call) {
            this.call = call;
        }
    }
}
