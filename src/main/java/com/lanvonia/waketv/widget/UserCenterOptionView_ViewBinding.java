/*
 * A ButterKnife-style binder. It fills the three text fields of a UserCenterOptionView from views
 * found by id under a source view, and nulls them again in unbind.
 */
package com.lanvonia.waketv.widget;

import sylanix.sdk.BindingUtils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lanvonia.waketv.R;

public class UserCenterOptionView_ViewBinding implements Unbinder {
  private UserCenterOptionView target;

  @UiThread
  public UserCenterOptionView_ViewBinding(UserCenterOptionView target) {
    // With one argument the view is its own source, so the ids are looked up among its inflated
    // children.
    this(target, target);
  }

  @UiThread
  public UserCenterOptionView_ViewBinding(UserCenterOptionView target, View source) {
    this.target = target;

    target.textOptionMonth = BindingUtils.findRequiredViewAsType(source, R.id.text_option_month, "field 'textOptionMonth'", TextView.class);
    target.textOptionPrice = BindingUtils.findRequiredViewAsType(source, R.id.text_option_price, "field 'textOptionPrice'", TextView.class);
    target.textOptionSlogan = BindingUtils.findRequiredViewAsType(source, R.id.text_option_slogan, "field 'textOptionSlogan'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCenterOptionView target = this.target;
    // Clearing target before the fields means unbind works once, and a second call throws instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textOptionMonth = null;
    target.textOptionPrice = null;
    target.textOptionSlogan = null;
  }
}
