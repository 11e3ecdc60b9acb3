/*
 * Gson model of the driver profile reply: a code and a list of records, each holding username and
 * myphoto strings. If the data key is missing, getData returns null rather than an empty list.
 */
package com.garrador.client.entity;

import java.util.List;

/**
 * 师傅资料
 * {"code":"200","data":[{"username":"王师傅","myphoto":"http://.../a.png"}]}
 */
public class DriverInfo {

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

    /**
     * The field names must match the JSON keys, because Gson maps by name.
     */
    public static class DataBean {
        private String username;
        private String myphoto;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getMyphoto() {
            return myphoto;
        }

        public void setMyphoto(String myphoto) {
            this.myphoto = myphoto;
        }
    }
}
