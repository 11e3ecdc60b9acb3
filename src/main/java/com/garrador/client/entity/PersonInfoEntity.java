/*
 * Maps the profile reply, where data is a single DataBean object rather than a list, so getData()
 * yields one bean, or null when data is missing.
 */
package com.garrador.client.entity;

/**
 * 个人信息
 * {"code":"200","data":{"id":"1","photo":"","nickname":""}}
 */
public class PersonInfoEntity {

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
        private String id;
        /**
         * The sample shows "", so both "" and null can reach callers; TextUtils.isEmpty covers
         * both cases.
         */
        private String photo;
        private String nickname;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
