package com.ralvavio.jdd.utils;

import android.content.Context;

public class SpUtils1 {

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences("sp_utils", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
