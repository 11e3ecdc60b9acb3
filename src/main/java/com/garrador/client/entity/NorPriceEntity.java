/*
 * Maps the estimate reply with data typed Object, so callers test it with instanceof String before
 * casting; a blind cast throws ClassCastException for any other shape.
 */
package com.garrador.client.entity;

/**
 * 预估价格，data 为字符串时才是价格
 * {"code":"200","data":"23.5"}
 */
public class NorPriceEntity {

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
