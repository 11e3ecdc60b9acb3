/*
 * Maps the daily rebate reply: data is a list whose DataBean in the sample holds the amount as
 * fxfl.
 */
package com.garrador.client.entity;

import java.util.List;

/**
 * 今日返利
 * {"code":"200","data":[{"fxfl":"0.00"}]}
 */
public class UserToday {

    private String code;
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
        /**
         * A decimal amount as text, e.g. "0.00"; new BigDecimal("0.00") keeps both decimals, while
         * a Double would print 0.0.
         */
        private String fxfl;

        public String getFxfl() {
            return fxfl;
        }

        public void setFxfl(String fxfl) {
            this.fxfl = fxfl;
        }
    }
}
