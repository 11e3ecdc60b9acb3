/*
 * Gson model of the payment-account binding reply: a code and one data object holding the playwx
 * and playzfb flags. Both flags stay strings, so checking for "0" needs string equality rather
 * than a number comparison.
 */
package com.garrador.client.entity;

/**
 * 支付宝、微信绑定状态，"0" 为未绑定
 * {"code":"200","data":{"playwx":"0","playzfb":"0"}}
 */
public class GetBindAccountData {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String playwx;
        private String playzfb;

        public String getPlaywx() {
            return playwx;
        }

        public void setPlaywx(String playwx) {
            this.playwx = playwx;
        }

        public String getPlayzfb() {
            return playzfb;
        }

        public void setPlayzfb(String playzfb) {
            this.playzfb = playzfb;
        }
    }
}
