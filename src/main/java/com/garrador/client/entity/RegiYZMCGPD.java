/*
 * With data typed Object, parsing succeeds for array and object data alike, where a List or bean
 * field would fail on the other shape.
 */
package com.garrador.client.entity;

/**
 * 请求结果，data 任意，用来判断 data 是列表还是对象
 * {"code":"200","data":{}}
 */
public class RegiYZMCGPD {

    private String code;
    private Object data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
