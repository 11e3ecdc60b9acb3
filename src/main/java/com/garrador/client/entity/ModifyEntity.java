/*
 * Event object carrying the phone, password and token after a password change. The fields are set
 * only in the constructor, and only the phone and password have getters.
 */
package com.garrador.client.entity;

/**
 * 修改密码成功后发给登录页的事件(EventBus)
 */
public class ModifyEntity {

    private String mPhone;
    private String mPassword;
    private String token;

    public ModifyEntity(String mPhone, String mPassword, String token) {
        this.mPhone = mPhone;
        this.mPassword = mPassword;
        this.token = token;
    }

    public String getmPhone() {
        return mPhone;
    }

    public String getmPassword() {
        return mPassword;
    }
}
