package com.ralvavio.jdd.model;

public class RepaymentCurry {
    private String paymentTime;
    /** In cents. */
    private int actualPayMoney;
    private String orderNo;

    public String getPaymentTime() {
        return paymentTime;
    }

    public int getActualPayMoney() {
        return actualPayMoney;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
