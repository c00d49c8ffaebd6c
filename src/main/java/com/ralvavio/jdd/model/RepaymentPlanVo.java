package com.ralvavio.jdd.model;

import java.io.Serializable;

public class RepaymentPlanVo implements Serializable {
    private String id;
    private String orderNo;
    private String repaymentPlanNo;
    /** In cents. */
    private int actualPayMoney;
    private String paymentTime;

    public String getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getRepaymentPlanNo() {
        return repaymentPlanNo;
    }

    public int getActualPayMoney() {
        return actualPayMoney;
    }

    public String getPaymentTime() {
        return paymentTime;
    }
}
