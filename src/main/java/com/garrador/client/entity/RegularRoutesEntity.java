/*
 * Holds a saved-route response: a code, a message and a list of route entries with place, city,
 * destination, price, chartered, add time and forbidden values. RegularRoutesArrAdapter displays
 * the city and destination of each entry. Both classes implement Serializable and contain only
 * getters and setters.
 */
package com.garrador.client.entity;

import java.io.Serializable;
import java.util.List;

public class RegularRoutesEntity<T> implements Serializable {

    private String code;
    private String message;
    /**
     * Declared with the raw DataBean, so each entry's getters return Object; the adapter turns
     * city and destination into text with toString.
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
     * As a static nested class its T is independent of the outer T, and all eight fields share it.
     * Java serialization of an entry also needs the runtime values in these fields to be
     * Serializable.
     */
    public static class DataBean<T> implements Serializable {

        private T place;
        private T id;
        private T city;
        private T destination;
        private T price;
        private T chartered;
        private T addtime;
        private T forbidden;

        public T getPlace() {
            return place;
        }

        public void setPlace(T place) {
            this.place = place;
        }

        public T getId() {
            return id;
        }

        public void setId(T id) {
            this.id = id;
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

        public T getPrice() {
            return price;
        }

        public void setPrice(T price) {
            this.price = price;
        }

        public T getChartered() {
            return chartered;
        }

        public void setChartered(T chartered) {
            this.chartered = chartered;
        }

        public T getAddtime() {
            return addtime;
        }

        public void setAddtime(T addtime) {
            this.addtime = addtime;
        }

        public T getForbidden() {
            return forbidden;
        }

        public void setForbidden(T forbidden) {
            this.forbidden = forbidden;
        }
    }
}
