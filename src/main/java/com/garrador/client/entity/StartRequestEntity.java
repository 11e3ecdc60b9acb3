/*
 * Maps the pending-order check; the sample answers with code "205" rather than "200", so callers
 * tell outcomes apart by comparing the code string.
 */
package com.garrador.client.entity;

import java.util.List;

/**
 * 是否有未完成的订单
 * {"code":"205","data":[{"id":"1"}]}
 */
public class StartRequestEntity {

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
         * The pending order's id, as in the sample; read it only when data is non-null and
         * non-empty.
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
