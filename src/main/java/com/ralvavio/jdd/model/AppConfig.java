package com.ralvavio.jdd.model;

public class AppConfig {
    private String loan_market_tab;
    private String h5_popularize_url_android;

    public String getLoan_market_tab() {
        return loan_market_tab;
    }

    public String getH5_popularize_url_android() {
        return h5_popularize_url_android;
    }
}
