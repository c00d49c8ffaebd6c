/*
 * Connects RegisterActivity's annotated fields to views found by id in a source view, and routes
 * taps on six views to the activity's onClick. The constructor looks up each required view, casts
 * it to the field's type and assigns it. For clickable views it also keeps the view in a private
 * field and sets a debouncing listener that forwards the tap. unbind undoes all of this exactly
 * once: it clears the activity's fields, removes every listener and drops the references, and a
 * second call throws.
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

/**
 * T is the bound activity type; target is held until unbind clears it.
 */
public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  /**
   * These six fields keep each clickable view so unbind can remove its listener; one of them holds
   * tv_agree, which the activity has no field for.
   */
  private View view2131755265;

  private View view2131755351;

  private View view2131755230;

  private View view2131755268;

  private View view2131755267;

  private View view2131755231;

  @UiThread
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // ButterKnife's required lookup throws when the id is missing or has the wrong type, and the
    // description string names the field in that error.
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'mPhone'", EditText.class);
    target.tvVC = Utils.findRequiredViewAsType(source, R.id.tv_vc, "field 'tvVC'", TextView.class);
    target.mVC = Utils.findRequiredViewAsType(source, R.id.et_vc, "field 'mVC'", EditText.class);
    // Clickable views are found and cast in two steps because the same View also receives the
    // click listener.
    view =
        Utils.findRequiredView(source, R.id.btn_get_vc, "field 'btnGetVC' and method 'onClick'");
    target.btnGetVC = Utils.castView(view, R.id.btn_get_vc, "field 'btnGetVC'", TextView.class);
    view2131755265 = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks, then doClick passes the
    // view to onClick, where its id picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvPSW = Utils.findRequiredViewAsType(source, R.id.tv_psw, "field 'tvPSW'", TextView.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mPassword'", EditText.class);
    view =
        Utils.findRequiredView(source, R.id.iv_switch_text, "field 'ivSwitchText' and method 'onClick'");
    target.ivSwitchText = Utils.castView(view, R.id.iv_switch_text, "field 'ivSwitchText'", ImageView.class);
    view2131755351 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view =
        Utils.findRequiredView(source, R.id.iv_select, "field 'mSelect' and method 'onClick'");
    target.mSelect = Utils.castView(view, R.id.iv_select, "field 'mSelect'", ImageView.class);
    view2131755230 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view =
        Utils.findRequiredView(source, R.id.tv_agreement_name, "field 'mAgreement' and method 'onClick'");
    target.mAgreement = Utils.castView(view, R.id.tv_agreement_name, "field 'mAgreement'", TextView.class);
    view2131755268 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view =
        Utils.findRequiredView(source, R.id.btn_finish, "field 'mBtn' and method 'onClick'");
    target.mBtn = Utils.castView(view, R.id.btn_finish, "field 'mBtn'", TextView.class);
    view2131755267 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_agree is bound only for clicks, so no activity field is set.
    view =
        Utils.findRequiredView(source, R.id.tv_agree, "method 'onClick'");
    view2131755231 = view;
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
    // A null target means unbind already ran, so a repeat call fails instead of dereferencing
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Drops the activity's view references so the views can be released with the layout.
    target.tvPhone = null;
    target.mPhone = null;
    target.tvVC = null;
    target.mVC = null;
    target.btnGetVC = null;
    target.tvPSW = null;
    target.mPassword = null;
    target.ivSwitchText = null;
    target.mSelect = null;
    target.mAgreement = null;
    target.mBtn = null;

    // Removes each listener so the views no longer hold the anonymous listeners, which reference
    // target.
    view2131755265.setOnClickListener(null);
    view2131755265 = null;
    view2131755351.setOnClickListener(null);
    view2131755351 = null;
    view2131755230.setOnClickListener(null);
    view2131755230 = null;
    view2131755268.setOnClickListener(null);
    view2131755268 = null;
    view2131755267.setOnClickListener(null);
    view2131755267 = null;
    view2131755231.setOnClickListener(null);
    view2131755231 = null;

    // Marks the binding as cleared for the guard above.
    this.target = null;
  }
}
