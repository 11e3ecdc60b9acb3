/*
 * Maps an order-list reply: code, a generic message, and data grouping orders into a pt list of
 * PtBean and a zc list of ZcBean, whose field sets differ. Every class here implements
 * Serializable, so Java serialization of an instance succeeds only if each runtime value in a T
 * field is serializable too. The type parameters are independent: the outer T types message,
 * PtBean's types username and ZcBean's types id. All other values are plain strings, null when
 * their key is missing.
 */
package com.garrador.client.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Unlike the other response entities, message is typed T rather than String. Through a raw
 * WholeOrderEntity it comes back as Object.
 */
public class WholeOrderEntity<T> implements Serializable {

    /**
     * Status code as a String; compare with equals, e.g. "200".equals(getCode()).
     */
    private String code;
    /**
     * With T seen as Object, a mapper such as Gson fills message with a String for text, a Double
     * for a number such as 3 (read back as 3.0), or a map for an object.
     */
    private T message;
    /**
     * data is a single object holding two lists, not a list itself.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public T getMessage() {
        return message;
    }

    public void setMessage(T message) {
        this.message = message;
    }

    /**
     * This returns a raw DataBean, so getPt() and getZc() yield lists of raw beans. Their String
     * getters still return String; the T getters (PtBean username, ZcBean id) return Object.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Takes a raw DataBean, so a DataBean of any type argument is accepted.
     */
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
        /**
         * Either list is null when its key is missing and empty when it is []; callers check both
         * before iterating.
         */
        private List<ZcBean> zc;

        /**
         * Returns the field itself, not a copy, so edits to the returned list change this bean.
         */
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

        /**
         * Carries the detailed fields of a pt order; id, nmber, addresses, down, gotime, price and
         * zu share key names with Ordered.DataBean.
         */
        public static class PtBean<T> implements Serializable {
            /**
             * Fields are declared between and after the accessors. Their order has no effect on
             * the getters or on toString.
             */
            private String addresses;

            public T getUsername() {
                return username;
            }

            public void setUsername(T username) {
                this.username = username;
            }

            /**
             * Through raw types username comes back as Object; cast only after an instanceof
             * check, since under Gson a numeric username arrives as a Double rather than a String.
             */
            private T username;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
            /**
             * Unlike ZcBean.id, which is typed T, this id is a String, so the two lists need
             * separate handling when ids are read.
             */
            private String id;
            public String getOvertime() {
                return overtime;
            }

            public void setOvertime(String overtime) {
                this.overtime = overtime;
            }
            /**
             * overtime, like rid and status, is only a string; none of them is validated or parsed
             * here.
             */
            private String overtime;

            public String getNmber() {
                return nmber;
            }

            public void setNmber(String nmber) {
                this.nmber = nmber;
            }
            private String nmber;

            public String getAddresses() {
                return addresses;
            }

            public void setAddresses(String addresses) {
                this.addresses = addresses;
            }

            public String getDown() {
                return down;
            }

            public void setDown(String down) {
                this.down = down;
            }

            private String down;

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getDestination() {
                return destination;
            }

            public void setDestination(String destination) {
                this.destination = destination;
            }

            public String getGotime() {
                return gotime;
            }

            public void setGotime(String gotime) {
                this.gotime = gotime;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getRid() {
                return rid;
            }

            public void setRid(String rid) {
                this.rid = rid;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getZu() {
                return zu;
            }

            public void setZu(String zu) {
                this.zu = zu;
            }

            private String city;
            private String destination;
            private String gotime;
            private String price;
            private String rid;
            private String status;
            /**
             * Set per item, so a pt item's zu is read here and not inferred from the list it sits
             * in.
             */
            private String zu;
            private String comment_content;
            private String comment_u;
            private String comment_score;
            private String score_u;

            public String getComment_content() {
                return comment_content;
            }

            public void setComment_content(String comment_content) {
                this.comment_content = comment_content;
            }

            public String getComment_u() {
                return comment_u;
            }

            public void setComment_u(String comment_u) {
                this.comment_u = comment_u;
            }

            public String getComment_score() {
                return comment_score;
            }

            public void setComment_score(String comment_score) {
                this.comment_score = comment_score;
            }

            public String getScore_u() {
                return score_u;
            }

            public void setScore_u(String score_u) {
                this.score_u = score_u;
            }

            /**
             * String concatenation prints a null field as "null". username and the four comment and
             * score fields are left out.
             */
            @Override
            public String toString() {
                // Output order is fixed here, not by declaration: nmber first, addresses through
                // zu next, then overtime and id, e.g. PtBean{nmber=N1, addresses=null, ..., id=7}.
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

            /**
             * Typed T, so through raw access it is Object; under Gson a JSON id 7 reads back as
             * Double 7.0 and a quoted "7" as String "7", which need different handling.
             */
            private T id;

            public T getId() {
                return id;
            }

            public void setId(T id) {
                this.id = id;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public String getReceivetime() {
                return receivetime;
            }

            public void setReceivetime(String receivetime) {
                this.receivetime = receivetime;
            }

            public String getAlsotime() {
                return alsotime;
            }

            public void setAlsotime(String alsotime) {
                this.alsotime = alsotime;
            }

            public String getCardelvery() {
                return cardelvery;
            }

            public void setCardelvery(String cardelvery) {
                this.cardelvery = cardelvery;
            }

            public String getPlaceprice() {
                return placeprice;
            }

            public void setPlaceprice(String placeprice) {
                this.placeprice = placeprice;
            }

            public String getZu() {
                return zu;
            }

            public void setZu(String zu) {
                this.zu = zu;
            }

            /**
             * The key is number here but nmber in PtBean; the two are separate JSON keys and are
             * not interchangeable.
             */
            private String number;
            private String receivetime;
            private String alsotime;
            private String cardelvery;
            /**
             * placeprice is text; parse it before arithmetic.
             */
            private String placeprice;
            private String zu;

        }
    }
}
