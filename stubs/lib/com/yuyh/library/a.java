// Stand-in for the bubble-tip library's popup window (no registry serves it): only what the app calls.
package com.yuyh.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class a extends PopupWindow {
    private a_2 listener;

    public interface a_2 {
        void show();

        void dismiss();
    }

    public a(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public void a(a_2 listener) {
        this.listener = listener;
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (a.this.listener != null) a.this.listener.dismiss();
            }
        });
    }

    public void a(View content) {
        setContentView(content);
    }

    public void a(View anchor, int gravity, float offset) {
        if (gravity == Gravity.TOP) {
            View content = getContentView();
            int height = 0;
            if (content != null) {
                content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                height = content.getMeasuredHeight();
            }
            showAsDropDown(anchor, (int) offset, -anchor.getHeight() - height);
        } else {
            showAsDropDown(anchor, (int) offset, 0);
        }
        if (listener != null) listener.show();
    }
}
