/*
 * Gson model of the home banner reply: a code and a list of entries, each with pic, url and text
 * strings. In the sample reply, pic is a path without a host, while url is a full link.
 */
package com.garrador.client.entity;

import java.util.List;

/**
 * 首页轮播图
 * {"code":"200","data":[{"pic":"/upload/ad1.png","url":"http://...","text":"标题"}]}
 */
public class IndexShowImgEntity {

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
        private String pic;
        private String url;
        private String text;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
