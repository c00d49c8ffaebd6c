package com.ralvavio.jdd.model;

public class Banner {
    private String imgUrl;
    private String wapUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getWapUrl() {
        return wapUrl;
    }
}
