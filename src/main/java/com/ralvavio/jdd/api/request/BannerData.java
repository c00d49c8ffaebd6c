package com.ralvavio.jdd.api.request;

public class BannerData extends BaseData {
    private int type;

    public BannerData(int type) {
        this.type = type;
    }
}
