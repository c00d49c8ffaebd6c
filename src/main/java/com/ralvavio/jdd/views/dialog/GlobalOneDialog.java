/*
 * Builds an alert in its constructor with a title, a message and one positive button whose taps go
 * to the given listener; call show() to display it.
 */
package com.ralvavio.jdd.views.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message with a title and one button.
 */
public class GlobalOneDialog extends AlertDialog {

    public GlobalOneDialog(Context context, String title, String message, String button, DialogInterface.OnClickListener listener) {
        super(context);
        setTitle(title);
        setMessage(message);
        setButton(BUTTON_POSITIVE, button, listener);
    }
}
