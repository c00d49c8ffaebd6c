package com.ralvavio.jdd.api.request;

public class PayData extends BaseData {
    private String userId;
    private String orderNo;
    private int amount;
    private String planId;
    private String planNo;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setPlanNo(String planNo) {
        this.planNo = planNo;
    }
}
