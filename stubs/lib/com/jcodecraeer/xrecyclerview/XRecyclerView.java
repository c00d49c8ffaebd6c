// Stand-in for the XRecyclerView library's XRecyclerView (no registry serves it): only what the app calls.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class XRecyclerView extends RecyclerView {
    /**
     * Only stored: unlike the library, no refresh header or load-more footer is ever shown.
     */
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private LoadingMoreFooter footer;

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    public LoadingMoreFooter getDefaultFootView() {
        if (footer == null) footer = new LoadingMoreFooter(getContext());
        return footer;
    }
}
