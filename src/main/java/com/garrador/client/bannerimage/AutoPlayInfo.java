/*
 * Holds one banner entry: the image address the pager loads, the link it passes to the click
 * listener, and a title. It is a plain bean filled through setters.
 */
package com.garrador.client.bannerimage;

/**
 * 轮播图的一项: 图片地址、点击链接、标题
 */
public class AutoPlayInfo {
    private String imageUrl;
    private String adLinks;
    private String title;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAdLinks() {
        return adLinks;
    }

    public void setAdLinks(String adLinks) {
        this.adLinks = adLinks;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
