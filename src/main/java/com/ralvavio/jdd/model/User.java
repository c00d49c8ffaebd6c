package com.ralvavio.jdd.model;

public class User {
    private String userId;
    private String phone;
    private String userName;
    private String idNumber;

    public String getUserId() {
        return userId;
    }

    public String getPhone() {
        return phone;
    }

    public String getUserName() {
        return userName;
    }

    public String getIdNumber() {
        return idNumber;
    }
}
