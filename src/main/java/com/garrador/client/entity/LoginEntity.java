/*
 * Gson model that keeps only the reply code; any other keys in the JSON are ignored while parsing.
 */
package com.garrador.client.entity;

/**
 * 登录、获取登录验证码的结果
 * {"code":"200"}
 */
public class LoginEntity {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
