package com.garrador.client.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Unlike the other response entities, code and message are typed T rather than String. Through a
 * raw WholeOrderEntity1 they come back as Object.
 */
public class WholeOrderEntity1<T> implements Serializable {

    private T code;
    private T message;
    /**
     * data is a single object holding two lists, not a list itself.
     */
    private DataBean data;

    public T getCode() {
        return code;
    }

    public void setCode(T code) {
        this.code = code;
    }

    public T getMessage() {
        return message;
    }

    public void setMessage(T message) {
        this.message = message;
    }

    /**
     * This returns a raw DataBean, so getPt() and getZc() yield lists of raw beans whose getters
     * return Object.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * DataBean has its own type parameter, independent of the outer T. Neither the pt nor the zc
     * field uses it.
     */
    public static class DataBean<T> implements Serializable  {
        /**
         * pt and zc are kept in separate lists, and each item also carries its own zu field.
         */
        private List<PtBean> pt;
        private List<ZcBean> zc;

        public List<ZcBean> getZc() {
            return zc;
        }

        public void setZc(List<ZcBean> zc) {
            this.zc = zc;
        }

        public List<PtBean> getPt() {
            return pt;
        }

        public void setPt(List<PtBean> pt) {
            this.pt = pt;
        }

        public static class PtBean<T> implements Serializable {
            /**
             * Fields are declared between and after the accessors. Their order has no effect on
             * the getters or on toString.
             */
            private T addresses;

            public T getUsername() {
                return username;
            }

            public void setUsername(T username) {
                this.username = username;
            }

            private T username;

            public T getId() {
                return id;
            }

            public void setId(T id) {
                this.id = id;
            }
            private T id;
            public T getOvertime() {
                return overtime;
            }

            public void setOvertime(T overtime) {
                this.overtime = overtime;
            }
            private T overtime;

            public T getNmber() {
                return nmber;
            }

            public void setNmber(T nmber) {
                this.nmber = nmber;
            }
            private T nmber;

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

            private T down;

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

            public T getGotime() {
                return gotime;
            }

            public void setGotime(T gotime) {
                this.gotime = gotime;
            }

            public T getPrice() {
                return price;
            }

            public void setPrice(T price) {
                this.price = price;
            }

            public T getRid() {
                return rid;
            }

            public void setRid(T rid) {
                this.rid = rid;
            }

            public T getStatus() {
                return status;
            }

            public void setStatus(T status) {
                this.status = status;
            }

            public T getZu() {
                return zu;
            }

            public void setZu(T zu) {
                this.zu = zu;
            }

            private T city;
            private T destination;
            private T gotime;
            private T price;
            private T rid;
            private T status;
            private T zu;

            /**
             * String concatenation prints a null field as "null". username is the only field left
             * out.
             */
            @Override
            public String toString() {
                return "PtBean{" +
                        "nmber=" + nmber +
                        ", addresses=" + addresses +
                        ", down=" + down +
                        ", city=" + city +
                        ", destination=" + destination +
                        ", gotime=" + gotime +
                        ", price=" + price +
                        ", rid=" + rid +
                        ", status=" + status +
                        ", zu=" + zu +
                        ", overtime=" + overtime +
                        ", id=" + id +
                        '}';
            }
        }

        /**
         * ZcBean shares only id and zu with PtBean and its other fields differ, so items of the
         * two lists cannot be read through one type.
         */
        public static class ZcBean<T> implements Serializable {

            private T id;

            public T getId() {
                return id;
            }

            public void setId(T id) {
                this.id = id;
            }

            public T getNumber() {
                return number;
            }

            public void setNumber(T number) {
                this.number = number;
            }

            public T getReceivetime() {
                return receivetime;
            }

            public void setReceivetime(T receivetime) {
                this.receivetime = receivetime;
            }

            public T getAlsotime() {
                return alsotime;
            }

            public void setAlsotime(T alsotime) {
                this.alsotime = alsotime;
            }

            public T getCardelvery() {
                return cardelvery;
            }

            public void setCardelvery(T cardelvery) {
                this.cardelvery = cardelvery;
            }

            public T getPlaceprice() {
                return placeprice;
            }

            public void setPlaceprice(T placeprice) {
                this.placeprice = placeprice;
            }

            public T getZu() {
                return zu;
            }

            public void setZu(T zu) {
                this.zu = zu;
            }

            private T number;
            private T receivetime;
            private T alsotime;
            private T cardelvery;
            private T placeprice;
            private T zu;

        }
    }
}
