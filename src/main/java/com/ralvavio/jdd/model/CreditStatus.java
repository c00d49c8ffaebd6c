package com.ralvavio.jdd.model;

/**
 * 0 not done, 2 done, 3 to redo; mobile also 1 in progress and 4 failed.
 */
public class CreditStatus {
    public int idcardStatus;
    public int mobileStatus;
    public int infoStatus;
    public int bankStatus;
}
