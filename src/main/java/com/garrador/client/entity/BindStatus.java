/*
 * Gson model of the bank-card binding reply: a code and one data object holding the bank_account,
 * kaihuhang and xingming strings. All values stay strings, as in the sample reply, so an account
 * of "0" is the text "0".
 */
package com.garrador.client.entity;

/**
 * 银行卡绑定状态
 * {"code":"200","data":{"bank_account":"0","kaihuhang":"","xingming":""}}
 */
public class BindStatus {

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

    /**
     * The field names match the JSON keys, because Gson maps by name here and no annotations are
     * present; renaming a field stops that key from being read.
     */
    public static class DataBean {
        private String bank_account;
        private String kaihuhang;
        private String xingming;

        public String getBank_account() {
            return bank_account;
        }

        public void setBank_account(String bank_account) {
            this.bank_account = bank_account;
        }

        public String getKaihuhang() {
            return kaihuhang;
        }

        public void setKaihuhang(String kaihuhang) {
            this.kaihuhang = kaihuhang;
        }

        public String getXingming() {
            return xingming;
        }

        public void setXingming(String xingming) {
            this.xingming = xingming;
        }
    }
}
