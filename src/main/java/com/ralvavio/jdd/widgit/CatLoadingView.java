/*
 * A plain Android dialog whose sole content view is a ProgressBar, set when constructed.
 */
package com.ralvavio.jdd.widgit;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A loading spinner dialog.
 */
public class CatLoadingView extends Dialog {

    public CatLoadingView(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
    }
}
