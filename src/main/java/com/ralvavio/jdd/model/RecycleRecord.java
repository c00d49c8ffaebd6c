package com.ralvavio.jdd.model;

/**
 * One recycle order in the records.
 */
public class RecycleRecord {
    public String orderNo;
    public String model;
    /** In cents. */
    public int money;
    public String statusName;
    public String createTime;
}
