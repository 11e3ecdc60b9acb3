/*
 * Maps a reply whose data is a list of one-field DataBean items, each carrying an id string.
 */
package com.garrador.client.entity;

import java.util.List;

/**
 * 请求结果，下单成功时 data 为订单 id
 * {"code":"200","data":[{"id":"1"}]}
 */
public class RegiYZMCG2 {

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
         * In the sample the id sits in element 0; an empty or null data list has no id to read.
         */
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
