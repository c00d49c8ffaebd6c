/*
 * Connects RecycleRecordActivity to its layout. The constructor looks up the required tab bar and
 * pager, and sets a debounced click listener on the source view itself that calls the activity's
 * onClick. unbind nulls both fields and removes that listener, and it throws IllegalStateException
 * if called again.
 */
package com.ralvavio.jdd.views.activity.bill;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.ralvavio.jdd.R;

public class RecycleRecordActivity_ViewBinding<T extends RecycleRecordActivity> implements Unbinder {
    protected T target;

    private View viewSource;

    @UiThread
    public RecycleRecordActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", XTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);

        // The source view is kept so that unbind can remove the listener placed on it, since the
        // onClick binding names no child view.
        viewSource = source;
        source.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tabLayout = null;
        target.viewPager = null;

        viewSource.setOnClickListener(null);
        viewSource = null;

        // Clearing target at the end is what makes a repeat call fail the null check above.
        this.target = null;
    }
}
