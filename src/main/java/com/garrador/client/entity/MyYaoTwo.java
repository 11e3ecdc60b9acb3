/*
 * Maps the second-level invitation reply into a String code and a list of DataBean items, each
 * holding one invitation code.
 */
package com.garrador.client.entity;

import java.util.List;

/**
 * 我的邀请 二级
 * {"code":"200","data":[{"invitation_code":"iid1"}]}
 */
public class MyYaoTwo {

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
         * Named with the underscore the JSON key uses; renaming it without an annotation would
         * leave it null under a name-matching mapper.
         */
        private String invitation_code;

        public String getInvitation_code() {
            return invitation_code;
        }

        public void setInvitation_code(String invitation_code) {
            this.invitation_code = invitation_code;
        }
    }
}
