package com.ralvavio.jdd.model;

public class Protocol {
    private String promise;
    private String userServer;

    public String getPromise() {
        return promise;
    }

    public String getUserServer() {
        return userServer;
    }
}
