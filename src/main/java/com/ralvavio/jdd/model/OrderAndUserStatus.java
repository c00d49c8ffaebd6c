package com.ralvavio.jdd.model;

public class OrderAndUserStatus {
    public int state;
    public String msg;
}
