/*
 * Fills the home fragment's title bar, banner, image and three text-view fields from views found
 * by id under the given root, and sends clicks on the btn_next view to the fragment's onClick
 * through a debouncing listener. unbind undoes all of it in turn: fields cleared, listener
 * removed, target dropped.
 */
package com.ralvavio.jdd.views.activity.main.home;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvavio.jdd.R;
import com.ralvavio.jdd.widgit.TitleBar;
import com.youth.banner.Banner;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the listener set on it; the fragment has no field for this
   * view.
   */
  private View btnNextView;

  @UiThread
  public HomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each required lookup fails when the id is missing from the layout or the view found is not
    // of the given class.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.shouji = Utils.findRequiredViewAsType(source, R.id.shouji, "field 'shouji'", ImageView.class);
    target.band = Utils.findRequiredViewAsType(source, R.id.band, "field 'band'", TextView.class);
    target.rom = Utils.findRequiredViewAsType(source, R.id.rom, "field 'rom'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    btnNextView = view;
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
    // The target is cleared at the end of the first call, so a second unbind stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.mBanner = null;
    target.shouji = null;
    target.band = null;
    target.rom = null;
    target.money = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;

    this.target = null;
  }
}
