package com.ralvavio.jdd.api.services;

/**
 * A reply without data. status "S000" is success; otherwise erroMsg or msg tells why.
 */
public class EmptyResp2Data {
    public String status;
    public String msg;
    public String erroMsg;
}
