package com.ralvavio.jdd.api.request;

/**
 * Positional parameters, such as a user id, or a phone and the code's purpose.
 */
public class CommonData extends BaseData {
    private String[] params;

    public CommonData(String... params) {
        this.params = params;
    }
}
