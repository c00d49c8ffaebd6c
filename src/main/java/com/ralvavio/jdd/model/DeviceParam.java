package com.ralvavio.jdd.model;

public class DeviceParam {
    /** In cents. */
    public int assessMoney;
    public String model;
    public String deviceChannel;
    public String color;
    public String shellState;
    public String screenSize;
    public String servicePeriod;
    public String fixedHistory;
    public String screenDisplay;
    /** Several answers are joined with |. */
    public String functionQuestion;
}
