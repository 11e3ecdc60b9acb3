/*
 * Holds a parsed server reply as a plain bean: a status code string and a list of items that each
 * carry one string, read and written only through getters and setters, with no checks.
 */
package com.garrador.client.entity;

import java.util.List;

/**
 * 登录验证码
 * {"code":"200","data":[{"str":".."}]}
 */
public class YanZhengMaNew {

    private String code;
    /**
     * Stays null until setData is called; setData stores the reference it is given and getData
     * returns that same list, so changes to it show through.
     */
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
        private String str;

        public String getStr() {
            return str;
        }

        public void setStr(String str) {
            this.str = str;
        }
    }
}
