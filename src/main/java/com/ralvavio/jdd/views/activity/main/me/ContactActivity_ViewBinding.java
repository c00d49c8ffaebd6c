/*
 * Binds ContactActivity by storing the phone and QQ text views in the activity's fields. It puts a
 * debouncing click listener on those two and on the phone-icon and work-time views, and each
 * listener forwards the clicked view to target.onClick, whose switch tells them apart by id. Each
 * of the four views is kept here so unbind can clear its listener. unbind empties the fields, then
 * the listeners, then the target, and throws when called again.
 */
package com.ralvavio.jdd.views.activity.main.me;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvavio.jdd.R;

public class ContactActivity_ViewBinding<T extends ContactActivity> implements Unbinder {
  protected T target;

  /**
   * One field per clickable view, used only to remove its listener in unbind.
   */
  private View mPhoneView;

  private View mQQView;

  private View telephoneView;

  private View worktimeView;

  @UiThread
  public ContactActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_contact_number, "field 'mPhone' and method 'onClick'");
    // One lookup serves both the field and the listener; castView requires a TextView at this id.
    target.mPhone = Utils.castView(view, R.id.tv_contact_number, "field 'mPhone'", TextView.class);
    mPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contact_qq, "field 'mQQ' and method 'onClick'");
    target.mQQ = Utils.castView(view, R.id.tv_contact_qq, "field 'mQQ'", TextView.class);
    mQQView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The icon and work-time views get a listener only; the activity has no field for them.
    view = Utils.findRequiredView(source, R.id.iv_telephone, "method 'onClick'");
    telephoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contact_worktime, "method 'onClick'");
    worktimeView = view;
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
    // The target is cleared at the end of the first call, so a repeat unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPhone = null;
    target.mQQ = null;

    mPhoneView.setOnClickListener(null);
    mPhoneView = null;
    mQQView.setOnClickListener(null);
    mQQView = null;
    telephoneView.setOnClickListener(null);
    telephoneView = null;
    worktimeView.setOnClickListener(null);
    worktimeView = null;

    this.target = null;
  }
}
