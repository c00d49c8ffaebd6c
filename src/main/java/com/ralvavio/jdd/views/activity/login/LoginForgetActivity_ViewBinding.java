/*
 * Connects LoginForgetActivity's fields to the views of its layout. Taps on the switch icon, the
 * code button and the finish button go to target.onClick. The constructor looks up every view and
 * sets the listeners, and unbind clears them again and may run only once. The three clickable
 * views are kept in fields so that unbind can detach their listeners.
 */
package com.ralvavio.jdd.views.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvavio.jdd.R;

public class LoginForgetActivity_ViewBinding<T extends LoginForgetActivity> implements Unbinder {
  protected T target;

  private View switchTextView;

  private View getVcView;

  private View finishView;

  @UiThread
  public LoginForgetActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout, and names the field in its message.
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'mPhone'", EditText.class);
    target.tvPSW = Utils.findRequiredViewAsType(source, R.id.tv_psw, "field 'tvPSW'", TextView.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mPassword'", EditText.class);
    target.tvVC = Utils.findRequiredViewAsType(source, R.id.tv_vc, "field 'tvVC'", TextView.class);
    target.mVC = Utils.findRequiredViewAsType(source, R.id.et_vc, "field 'mVC'", EditText.class);
    // One lookup both fills the field and receives the listener.
    view = Utils.findRequiredView(source, R.id.iv_switch_text, "field 'ivSwitchText' and method 'onClick'");
    target.ivSwitchText = Utils.castView(view, R.id.iv_switch_text, "field 'ivSwitchText'", ImageView.class);
    switchTextView = view;
    // DebouncingOnClickListener ignores taps that arrive before the main thread has moved past the
    // first one, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners call the same method with the tapped view, so onClick must tell them
        // apart by that view.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_get_vc, "field 'btnGetVC' and method 'onClick'");
    target.btnGetVC = Utils.castView(view, R.id.btn_get_vc, "field 'btnGetVC'", TextView.class);
    getVcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_finish, "field 'mBtn' and method 'onClick'");
    target.mBtn = Utils.castView(view, R.id.btn_finish, "field 'mBtn'", TextView.class);
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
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
    // A second unbind finds target null and throws instead of running on fields that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvPhone = null;
    target.mPhone = null;
    target.tvPSW = null;
    target.mPassword = null;
    target.tvVC = null;
    target.mVC = null;
    target.ivSwitchText = null;
    target.btnGetVC = null;
    target.mBtn = null;

    // Removing the listeners breaks the link from the views back to the activity.
    switchTextView.setOnClickListener(null);
    switchTextView = null;
    getVcView.setOnClickListener(null);
    getVcView = null;
    finishView.setOnClickListener(null);
    finishView = null;

    this.target = null;
  }
}
