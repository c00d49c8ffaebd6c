package com.ralvavio.jdd.api.request;

import com.google.gson.Gson;

/**
 * A request body: decode() gives the JSON text that the API sends.
 */
public abstract class BaseData {

    public String decode() {
        return new Gson().toJson(this);
    }
}
