package com.ralvavio.jdd.model;

public class AppVersion {
    public int versionCode;
    public String versionName;
    public String content;
    /** Where the apk is downloaded from. */
    public String url;
}
