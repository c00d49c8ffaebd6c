/*
 * Binds BankCardListActivity's list and empty view by id, and clears both in unbind. unbind throws
 * if called a second time.
 */
package com.ralvavio.jdd.views.activity.main.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvavio.jdd.R;

public class BankCardListActivity_ViewBinding<T extends BankCardListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BankCardListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleerview, "field 'recyclerView'", RecyclerView.class);
    // Bound as a plain View with no cast, so any view type may carry the tv_empty id.
    target.mNo = Utils.findRequiredView(source, R.id.tv_empty, "field 'mNo'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.mNo = null;

    this.target = null;
  }
}
