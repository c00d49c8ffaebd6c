package com.ralvavio.jdd.api.request;

public class RegisterData extends BaseData {
    private String phone;
    private String password;
    private String vc;

    public RegisterData(String phone, String password, String vc) {
        this.phone = phone;
        this.password = password;
        this.vc = vc;
    }
}
