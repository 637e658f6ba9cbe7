/*
 * View binding for WelcomeActivity in ButterKnife's form: the constructor finds both logo
 * ImageViews under the given root (by default the window's decor view) and writes them into the
 * activity's fields, throwing if either is missing or has the wrong type. unbind nulls those
 * fields and drops the target.
 */
package com.lanvonia.waketv.activity.entry;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvonia.waketv.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
    this.target = target;

    target.ximaiLogo = Utils.findRequiredViewAsType(source, R.id.xiaomiLogo, "field 'ximaiLogo'", ImageView.class);
    target.welcome_logo = Utils.findRequiredViewAsType(source, R.id.welcome_logo, "field 'welcome_logo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ximaiLogo = null;
    target.welcome_logo = null;
  }
}
