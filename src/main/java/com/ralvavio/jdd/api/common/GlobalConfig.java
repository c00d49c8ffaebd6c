package com.ralvavio.jdd.api.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ralvavio.jdd.App;
import com.ralvavio.jdd.model.AppConfig;
import com.ralvavio.jdd.model.Protocol;
import com.ralvavio.jdd.model.User;

/**
 * Login state, the last user, the app config and the protocol, kept in SharedPreferences so they
 * survive a restart. The user stays after logout, so login can fill in the phone.
 */
public class GlobalConfig {

    private static SharedPreferences sp() {
        return App.getContext().getSharedPreferences("global_config", Context.MODE_PRIVATE);
    }

    public static boolean isLogin() {
        return sp().getBoolean("login", false);
    }

    public static void setLogin(boolean login) {
        sp().edit().putBoolean("login", login).apply();
    }

    public static User getUser() {
        return get("user", User.class);
    }

    public static void setUser(User user) {
        put("user", user);
    }

    public static AppConfig getAppConfig() {
        return get("app_config", AppConfig.class);
    }

    public static void setAppConfig(AppConfig appConfig) {
        put("app_config", appConfig);
    }

    public static Protocol getProtocol() {
        return get("protocol", Protocol.class);
    }

    public static void setProtocol(Protocol protocol) {
        put("protocol", protocol);
    }

    private static <T> T get(String key, Class<T> type) {
        String json = sp().getString(key, null);
        return json == null ? null : new Gson().fromJson(json, type);
    }

    private static void put(String key, Object value) {
        sp().edit().putString(key, new Gson().toJson(value)).apply();
    }
}
