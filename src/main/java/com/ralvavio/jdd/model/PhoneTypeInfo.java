package com.ralvavio.jdd.model;

public class PhoneTypeInfo {
    public String imgUrl;
    /** In cents. */
    public int assessMoney;
}
