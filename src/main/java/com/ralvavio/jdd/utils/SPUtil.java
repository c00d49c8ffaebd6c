package com.ralvavio.jdd.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * First-visit flags of the home and price guides: 0 until the guide has been shown.
 */
public class SPUtil {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("sp_util", Context.MODE_PRIVATE);
    }

    public static int isHomeFirVisit(Context context) {
        return sp(context).getInt("home_first_visit", 0);
    }

    public static void setHomeFirVist(Context context, int value, boolean commit) {
        save(sp(context).edit().putInt("home_first_visit", value), commit);
    }

    public static int isPriceFirVisit(Context context) {
        return sp(context).getInt("price_first_visit", 0);
    }

    public static void setPriceFirVist(Context context, int value, boolean commit) {
        save(sp(context).edit().putInt("price_first_visit", value), commit);
    }

    private static void save(SharedPreferences.Editor editor, boolean commit) {
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
