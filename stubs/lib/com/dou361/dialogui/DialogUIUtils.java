// Stand-in for the DialogUI library's DialogUIUtils (no registry serves it): only what the app calls.
package com.dou361.dialogui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class DialogUIUtils {
    public static Builder showLoading(Context context, CharSequence msg, boolean isVertical,
            boolean cancelable, boolean outsideTouchable, boolean isWhiteBg) {
        // isWhiteBg is dropped here, so the box keeps the default dialog look, whereas DialogUI
        // uses it to choose a white or dark loading background.
        return new Builder(context, msg, isVertical, cancelable, outsideTouchable);
    }

    public static void dismiss(DialogInterface dialog) {
        if (dialog != null) dialog.dismiss();
    }

    public static class Builder {
        private final Dialog dialog;

        Builder(Context context, CharSequence msg, boolean vertical, boolean cancelable, boolean outside) {
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            box.setPadding(pad, pad, pad, pad);
            box.addView(new ProgressBar(context));
            TextView text = new TextView(context);
            text.setText(msg);
            box.addView(text);
            dialog = new Dialog(context);
            dialog.setContentView(box);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable && outside);
        }

        public DialogInterface show() {
            dialog.show();
            return dialog;
        }
    }
}
