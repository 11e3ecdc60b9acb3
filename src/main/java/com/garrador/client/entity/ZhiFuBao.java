/*
 * A plain bean for a reply that holds a status code and one data string, both null until set, with
 * no checks in either setter.
 */
package com.garrador.client.entity;

/**
 * 支付宝支付字符串
 * {"code":"200","data":"<orderInfo>"}
 */
public class ZhiFuBao {

    private String code;
    private String data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
