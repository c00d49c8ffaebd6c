// Stand-in for the XRecyclerView library's LoadingMoreFooter (no registry serves it): only what the app calls.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoadingMoreFooter extends LinearLayout {
    private final TextView hint;

    public LoadingMoreFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        hint = new TextView(context);
        addView(hint);
    }

    public void setNoMoreHint(String text) {
        hint.setText(text);
    }
}
