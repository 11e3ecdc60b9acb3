/*
 * Models a response about the user's running orders: a code, a message and a data list. A nested
 * DataBean holds order fields such as phone, car number, price, addresses, down, rid, city and
 * destination. The sample in the class comment shows code 200 with an empty data array when the
 * user has no running order. All members are getters and setters without checks.
 */
package com.garrador.client.entity;

import java.io.Serializable;
import java.util.List;

public class NorWaitEntity<T> implements Serializable {
    /**
     * code : 200
     * message : 当前用户无运行中订单！
     * data : []
     */

    private String code;
    private String message;
    /**
     * Typed List<T>, so the element type comes from the outer T. The nested DataBean does not
     * share that T, so a caller who wants DataBean elements has to name DataBean as T.
     */
    private List<T> data;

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

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    /**
     * Static and generic in its own T, so all fields of one instance share a type; for example,
     * DataBean<String> makes every getter return String. Unlike the outer class, it does not
     * implement Serializable.
     */
    public static class DataBean<T> {
        private T myphoto;
        private T phone;
        private T username;
        private T carnum;
        /**
         * nmber keeps this spelling, and the accessor pair getNmber and setNmber follows it.
         */
        private T nmber;
        private T status;
        private T id;
        private T price;
        private T addresses;
        private T down;
        private T placetime;
        private T numpeo;
        private T rid;
        private T city;
        private T destination;

        public T getMyphoto() {
            return myphoto;
        }

        public void setMyphoto(T myphoto) {
            this.myphoto = myphoto;
        }

        public T getPhone() {
            return phone;
        }

        public void setPhone(T phone) {
            this.phone = phone;
        }

        public T getUsername() {
            return username;
        }

        public void setUsername(T username) {
            this.username = username;
        }

        public T getCarnum() {
            return carnum;
        }

        public void setCarnum(T carnum) {
            this.carnum = carnum;
        }

        public T getNmber() {
            return nmber;
        }

        public void setNmber(T nmber) {
            this.nmber = nmber;
        }

        public T getStatus() {
            return status;
        }

        public void setStatus(T status) {
            this.status = status;
        }

        public T getId() {
            return id;
        }

        public void setId(T id) {
            this.id = id;
        }

        public T getPrice() {
            return price;
        }

        public void setPrice(T price) {
            this.price = price;
        }

        public T getAddresses() {
            return addresses;
        }

        public void setAddresses(T addresses) {
            this.addresses = addresses;
        }

        public T getDown() {
            return down;
        }

        public void setDown(T down) {
            this.down = down;
        }

        public T getPlacetime() {
            return placetime;
        }

        public void setPlacetime(T placetime) {
            this.placetime = placetime;
        }

        public T getNumpeo() {
            return numpeo;
        }

        public void setNumpeo(T numpeo) {
            this.numpeo = numpeo;
        }

        public T getRid() {
            return rid;
        }

        public void setRid(T rid) {
            this.rid = rid;
        }

        public T getCity() {
            return city;
        }

        public void setCity(T city) {
            this.city = city;
        }

        public T getDestination() {
            return destination;
        }

        public void setDestination(T destination) {
            this.destination = destination;
        }
    }
}
