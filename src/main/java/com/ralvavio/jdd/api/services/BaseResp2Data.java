package com.ralvavio.jdd.api.services;

/**
 * A reply with data.
 */
public class BaseResp2Data<T> extends EmptyResp2Data {
    public T data;
}
