/*
 * Has no data field, so only the status code of the reply is kept.
 */
package com.garrador.client.entity;

/**
 * 评价结果
 * {"code":"200"}
 */
public class PingJia {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
