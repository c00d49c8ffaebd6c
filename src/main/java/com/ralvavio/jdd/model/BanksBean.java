package com.ralvavio.jdd.model;

public class BanksBean {
    private String bankName;
    private String bankNo;

    public String getBankName() {
        return bankName;
    }

    public String getBankNo() {
        return bankNo;
    }
}
