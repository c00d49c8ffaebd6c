/*
 * Connects PayTypeActivity to its layout. The constructor looks up the required money TextView and
 * the sell view, and the sell view's debounced click calls the activity's onClick. unbind clears
 * those references and the listener, and a second unbind throws IllegalStateException.
 */
package com.ralvavio.jdd.views.activity.bill;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvavio.jdd.R;

public class PayTypeActivity_ViewBinding<T extends PayTypeActivity> implements Unbinder {
    protected T target;

    private View sellView;

    @UiThread
    public PayTypeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
        // The sell view is kept in a field only so that unbind can remove its click listener.
        sellView = Utils.findRequiredView(source, R.id.sell, "method 'onClick'");
        sellView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target at the end marks the binding as spent, which is what the null check
        // detects on a later call.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.money = null;

        sellView.setOnClickListener(null);
        sellView = null;

        this.target = null;
    }
}
