/*
 * Connects LoginActivity to its layout. The constructor finds each required view in source, casts
 * it and assigns it to the activity's fields. It also wires the submit, password-toggle and
 * forgot-password views to the activity's single onClick through debouncing listeners. References
 * to those three click views are kept so unbind can remove the listeners, clear every field and
 * drop the target.
 */
package com.ralvavio.jdd.views.activity.login;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvavio.jdd.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * These are held only so unbind can detach the click listener set on each view.
   */
  private View view2131755351;

  private View view2131755267;

  private View view2131755352;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'mPhone'", EditText.class);
    target.tvPSW = Utils.findRequiredViewAsType(source, R.id.tv_psw, "field 'tvPSW'", TextView.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mPassword'", EditText.class);
    // This view is both a field and a click source, so it is found untyped first, then cast for
    // the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.iv_switch_text, "field 'ivSwitchText' and method 'onClick'");
    target.ivSwitchText = Utils.castView(view, R.id.iv_switch_text, "field 'ivSwitchText'", ImageView.class);
    view2131755351 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_finish, "field 'mBtn' and method 'onClick'");
    target.mBtn = Utils.castView(view, R.id.btn_finish, "field 'mBtn'", TextView.class);
    view2131755267 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The forgot-password link is bound for clicks only and has no field on the activity.
    view = Utils.findRequiredView(source, R.id.tv_login_forget, "method 'onClick'");
    view2131755352 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of touching cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvPhone = null;
    target.mPhone = null;
    target.tvPSW = null;
    target.mPassword = null;
    target.ivSwitchText = null;
    target.mBtn = null;

    // Listeners are removed from each kept view before its reference is dropped, so the views no
    // longer call into the activity.
    view2131755351.setOnClickListener(null);
    view2131755351 = null;
    view2131755267.setOnClickListener(null);
    view2131755267 = null;
    view2131755352.setOnClickListener(null);
    view2131755352 = null;

    this.target = null;
  }
}
