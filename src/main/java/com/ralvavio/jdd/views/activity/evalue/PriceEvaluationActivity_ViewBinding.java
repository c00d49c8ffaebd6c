/*
 * Connects PriceEvaluationActivity's annotated fields and click handler to views found under a
 * given root view. The constructor looks up each required view, casts those that fill the target's
 * fields, and attaches a debouncing listener to eight clickable views that all forward to
 * target.onClick, keeping a private reference to each. unbind undoes this: it clears the target's
 * view fields, removes every listener and drops the references, and a second call throws because
 * target is then null.
 */
package com.ralvavio.jdd.views.activity.evalue;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvavio.jdd.R;

public class PriceEvaluationActivity_ViewBinding<T extends PriceEvaluationActivity> implements Unbinder
{
    /**
     * Held until unbind; null afterwards marks the bindings as cleared.
     */
    protected T target;

    /**
     * One field per clickable view, kept only so unbind can remove its listener later.
     */
    private View view2131755230;
    private View view2131755330;
    private View view2131755329;
    private View view2131755331;
    private View view2131755234;
    private View view2131755332;
    private View view2131755231;
    private View view2131755268;

    @UiThread public PriceEvaluationActivity_ViewBinding(final T target, View source)
    {
        this.target = target;

        // The description string names the field in the error raised when the view is missing or
        // of the wrong type.
        target.device = Utils.findRequiredViewAsType(source, R.id.device, "field 'device'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleerview, "field 'recyclerView'", RecyclerView.class);
        View view;
        // The checkbox is both a field and a click source, so it is looked up once, cast for the
        // field, and given a listener.
        view = Utils.findRequiredView(source, R.id.iv_select, "field 'mSelect' and method 'onClick'");
        target.mSelect = Utils.castView(view, R.id.iv_select, "field 'mSelect'", ImageView.class);
        view2131755230 = view;
        // The debouncing listener lets rapid repeated taps dispatch a single click to the
        // activity.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.question_white, "field 'whitequestion' and method 'onClick'");
        target.whitequestion = Utils.castView(view, R.id.question_white, "field 'whitequestion'", ImageView.class);
        view2131755330 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.money, "field 'money' and method 'onClick'");
        target.money = Utils.castView(view, R.id.money, "field 'money'", TextView.class);
        view2131755329 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        // Select, sell, sell-no-use, agree and agreement-name views only receive click handlers;
        // the activity keeps no field for them.
        view = Utils.findRequiredView(source, R.id.select, "method 'onClick'");
        view2131755331 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sell, "method 'onClick'");
        view2131755234 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sellNOuse, "method 'onClick'");
        view2131755332 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_agree, "method 'onClick'");
        view2131755231 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_agreement_name, "method 'onClick'");
        view2131755268 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
    }

    /**
     * Must be called at most once, after which the activity holds no views and no view calls back
     * into it.
     */
    @CallSuper @Override public void unbind()
    {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing the fields stops the activity from keeping these views alive after unbinding.
        target.device = null;
        target.recyclerView = null;
        target.mSelect = null;
        target.whitequestion = null;
        target.money = null;

        // Each listener is removed before its reference is dropped, so the view can no longer
        // forward clicks to the target.
        view2131755230.setOnClickListener(null);
        view2131755230 = null;
        view2131755330.setOnClickListener(null);
        view2131755330 = null;
        view2131755329.setOnClickListener(null);
        view2131755329 = null;
        view2131755331.setOnClickListener(null);
        view2131755331 = null;
        view2131755234.setOnClickListener(null);
        view2131755234 = null;
        view2131755332.setOnClickListener(null);
        view2131755332 = null;
        view2131755231.setOnClickListener(null);
        view2131755231 = null;
        view2131755268.setOnClickListener(null);
        view2131755268 = null;

        // Cleared last, so any repeated call hits the check above instead of touching
        // already-nulled views.
        this.target = null;
    }
}
