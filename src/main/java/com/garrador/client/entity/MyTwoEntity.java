/*
 * Gson model whose data is a plain list of strings, the same shape that MyTwoAdapter and
 * MyYaoAdapter show as one row each.
 */
package com.garrador.client.entity;

import java.util.List;

/**
 * 二级、三级分销列表
 * {"code":"200","data":["iid1","iid2"]}
 */
public class MyTwoEntity {

    private String code;
    private List<String> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
