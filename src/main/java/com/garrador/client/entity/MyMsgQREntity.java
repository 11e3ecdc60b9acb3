/*
 * Holds a message-notification response: a code, a message and a list of entries. Each entry
 * carries content, push time, ids, a user name, a status and several more generic fields. All
 * members are plain getters and setters with no checks. Both classes implement Serializable, so
 * instances can go through Java serialization. MsgAdapter reads only content and propellingtime
 * from each entry.
 */
package com.garrador.client.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 我的消息通知 数据对象
 */

public class MyMsgQREntity<T> implements Serializable {

    private String code;
    private String message;
    /**
     * Declared with the raw DataBean, so an entry's T is unbound and its getters return Object.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * As a static nested class its T is separate from the outer T, and all eight of its value
     * fields share it. Java serialization of an entry also needs the runtime values in these
     * fields to be Serializable.
     */
    public static class DataBean<T> implements Serializable {

        private T allmsg;
        private T id;
        private T content;
        private T username;
        private T status;
        private T propellingtime;
        private T did;
        private T uid;

        public T getClear() {
            return clear;
        }

        public void setClear(T clear) {
            this.clear = clear;
        }

        /**
         * clear, alls and allss are declared after their accessors; Java field order has no effect
         * on them.
         */
        private T clear;

        public T getAlls() {
            return alls;
        }

        public void setAlls(T alls) {
            this.alls = alls;
        }

        private T alls;

        public T getAllss() {
            return allss;
        }

        public void setAllss(T allss) {
            this.allss = allss;
        }

        private T allss;

        public T getAllmsg() {
            return allmsg;
        }

        public void setAllmsg(T allmsg) {
            this.allmsg = allmsg;
        }



        public T getId() {
            return id;
        }

        public void setId(T id) {
            this.id = id;
        }

        public T getContent() {
            return content;
        }

        public void setContent(T content) {
            this.content = content;
        }

        public T getUsername() {
            return username;
        }

        public void setUsername(T username) {
            this.username = username;
        }

        public T getStatus() {
            return status;
        }

        public void setStatus(T status) {
            this.status = status;
        }

        public T getPropellingtime() {
            return propellingtime;
        }

        public void setPropellingtime(T propellingtime) {
            this.propellingtime = propellingtime;
        }

        public T getDid() {
            return did;
        }

        public void setDid(T did) {
            this.did = did;
        }

        public T getUid() {
            return uid;
        }

        public void setUid(T uid) {
            this.uid = uid;
        }
    }
}
