/*
 * Shows a short toast through the application context, so callers need no Context of their own.
 */
package com.ralvavio.jdd.utils;

import android.widget.Toast;

import com.ralvavio.jdd.App;

public class ToastUtil {

    public static void shortShow(String msg) {
        Toast.makeText(App.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
