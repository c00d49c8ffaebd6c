/*
 * Connects CreditActivity's view fields and click handling to the inflated layout. The constructor
 * looks up each required view by id and writes it into the activity's field. For the five rows and
 * the finish button, it also installs a debouncing listener that forwards to
 * CreditActivity.onClick. Each clickable view is kept in its own field so unbind can detach the
 * listener later. unbind nulls every activity field and listener and then drops the target, so a
 * second call throws.
 */
package com.ralvavio.jdd.views.activity.credit;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvavio.jdd.R;

/**
 * <p/>
 * description: 认证中心
 */
public class CreditActivity_ViewBinding<T extends CreditActivity> implements Unbinder {
    /**
     * The activity being bound. It is set in the constructor and nulled at the end of unbind,
     * which is how a repeated unbind is detected.
     */
    protected T target;

    /**
     * Held only so unbind can detach the listener from this exact view after the activity's own
     * field is nulled. The other ClickView fields serve the same purpose.
     */
    private View rl1ClickView;

    private View rl2ClickView;

    private View rl3ClickView;

    private View rl4ClickView;

    private View rl5ClickView;

    private View btnFinishClickView;

    /**
     * ButterKnife's findRequired calls fail when an id is absent from source, and the description
     * string names the field and method in that error. The fields must keep the types used here.
     */
    @UiThread
    public CreditActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTip'", TextView.class);
        View rl1 = Utils.findRequiredView(source, R.id.auth_rl1, "field 'rl1' and method 'onClick'");

        target.rl1 = rl1;
        rl1ClickView = rl1;
        // The debouncing listener filters rapid repeat clicks, so a double tap does not start two
        // requests or screens through onClick.
        rl1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        target.authStatus1 = Utils.findRequiredViewAsType(source, R.id.auth_status1, "field 'authStatus1'", TextView.class);
        target.authLock1 = Utils.findRequiredViewAsType(source, R.id.auth_lock1, "field 'authLock1'", ImageView.class);
        View rl2 = Utils.findRequiredView(source, R.id.auth_rl2, "field 'rl2' and method 'onClick'");

        target.rl2 = rl2;
        rl2ClickView = rl2;
        rl2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        target.authStatus2 = Utils.findRequiredViewAsType(source, R.id.auth_status2, "field 'authStatus2'", TextView.class);
        target.authLock2 = Utils.findRequiredViewAsType(source, R.id.auth_lock2, "field 'authLock2'", ImageView.class);
        View rl3 = Utils.findRequiredView(source, R.id.auth_rl3, "field 'rl3' and method 'onClick'");

        target.rl3 = rl3;
        rl3ClickView = rl3;
        rl3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        target.authStatus3 = Utils.findRequiredViewAsType(source, R.id.auth_status3, "field 'authStatus3'", TextView.class);
        target.authLock3 = Utils.findRequiredViewAsType(source, R.id.auth_lock3, "field 'authLock3'", ImageView.class);
        View rl4 = Utils.findRequiredView(source, R.id.auth_rl4, "field 'rl4' and method 'onClick'");

        target.rl4 = rl4;
        rl4ClickView = rl4;
        rl4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        target.authStatus4 = Utils.findRequiredViewAsType(source, R.id.auth_status4, "field 'authStatus4'", TextView.class);
        target.authLock4 = Utils.findRequiredViewAsType(source, R.id.auth_lock4, "field 'authLock4'", ImageView.class);
        View rl5 = Utils.findRequiredView(source, R.id.auth_rl5, "field 'rl5' and method 'onClick'");

        target.rl5 = rl5;
        rl5ClickView = rl5;
        rl5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        target.authStatus5 = Utils.findRequiredViewAsType(source, R.id.auth_status5, "field 'authStatus5'", TextView.class);
        target.authLock5 = Utils.findRequiredViewAsType(source, R.id.auth_lock5, "field 'authLock5'", ImageView.class);
        View btnFinish = Utils.findRequiredView(source, R.id.auth_finish, "field 'btnFinish' and method 'onClick'");

        // Only the finish button is cast to a concrete type. The rows stay plain View, matching
        // their field types in CreditActivity.
        target.btnFinish = Utils.castView(btnFinish, R.id.auth_finish, "field 'btnFinish'", Button.class);
        btnFinishClickView = btnFinish;
        btnFinish.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Throws on a second call because target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTip = null;
        target.rl1 = null;
        target.authStatus1 = null;
        target.authLock1 = null;
        target.rl2 = null;
        target.authStatus2 = null;
        target.authLock2 = null;
        target.rl3 = null;
        target.authStatus3 = null;
        target.authLock3 = null;
        target.rl4 = null;
        target.authStatus4 = null;
        target.authLock4 = null;
        target.rl5 = null;
        target.authStatus5 = null;
        target.authLock5 = null;
        target.btnFinish = null;

        // Listeners are removed through the saved views because the activity's fields were nulled
        // just above.
        rl1ClickView.setOnClickListener(null);
        rl1ClickView = null;

        rl2ClickView.setOnClickListener(null);
        rl2ClickView = null;

        rl3ClickView.setOnClickListener(null);
        rl3ClickView = null;

        rl4ClickView.setOnClickListener(null);
        rl4ClickView = null;

        rl5ClickView.setOnClickListener(null);
        rl5ClickView = null;

        btnFinishClickView.setOnClickListener(null);
        btnFinishClickView = null;
        // Clearing target last is what makes the guard at the top reject any later unbind.
        this.target = null;
    }
}
