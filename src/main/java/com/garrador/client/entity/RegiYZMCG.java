/*
 * Leaves data as Object so one class accepts either shape; callers branch on instanceof String
 * versus instanceof List before casting.
 */
package com.garrador.client.entity;

/**
 * 请求结果，data 为字符串(验证码)或列表
 * {"code":"200","data":"123456"}
 */
public class RegiYZMCG {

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
