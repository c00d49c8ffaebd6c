package com.ralvavio.jdd.api.request;

/**
 * Login (phone and password) or password reset (phone, code and new password).
 */
public class LoginData extends BaseData {
    private String phone;
    private String vc;
    private String password;

    public LoginData(String phone, String password) {
        this.phone = phone;
        this.password = password;
    }

    public LoginData(String phone, String vc, String password) {
        this(phone, password);
        this.vc = vc;
    }
}
