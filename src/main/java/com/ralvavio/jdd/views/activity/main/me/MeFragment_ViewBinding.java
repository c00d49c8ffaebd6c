/*
 * Binds five fields of MeFragment by id, then looks up each id in clickIds and gives it a
 * debouncing listener that calls onViewClicked with the tapped view. unbind nulls the fields,
 * detaches every listener and clears target, so it may run only once.
 */
package com.ralvavio.jdd.views.activity.main.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvavio.jdd.R;
import com.ralvavio.jdd.widgit.TitleBar;

/**
 * Binds MeFragment's views and routes taps on its entries to MeFragment.onViewClicked.
 */
public class MeFragment_ViewBinding<T extends MeFragment> implements Unbinder {
  protected T target;

  /**
   * Nine ids, each routed to onViewClicked. login and icon are also bound as fields in the
   * constructor, so those two views carry both roles.
   */
  private final int[] clickIds = {R.id.icon, R.id.login, R.id.persion_info, R.id.ka, R.id.contacts,
      R.id.set, R.id.help, R.id.ll_repay, R.id.jilu};

  /**
   * Parallel to clickIds: slot i holds the view found for clickIds[i], so unbind can detach each
   * listener.
   */
  private View[] clickViews = new View[clickIds.length];

  @UiThread
  public MeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.login = Utils.findRequiredViewAsType(source, R.id.login, "field 'login'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.mPayTime = Utils.findRequiredViewAsType(source, R.id.tv_paymentTime, "field 'mPayTime'", TextView.class);
    target.mPayMoney = Utils.findRequiredViewAsType(source, R.id.tv_allPayment, "field 'mPayMoney'", TextView.class);
    for (int i = 0; i < clickIds.length; i++) {
      // Any id missing from the layout makes this throw, so all nine ids must exist in the
      // fragment's layout.
      View view = Utils.findRequiredView(source, clickIds[i], "method 'onViewClicked'");
      clickViews[i] = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.login = null;
    target.icon = null;
    target.mPayTime = null;
    target.mPayMoney = null;

    // A second unbind never reaches this loop, because target is already null and it throws first.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;

    this.target = null;
  }
}
