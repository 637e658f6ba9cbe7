/*
 * Binds seven views of a PayActivity to its fields and later releases them. The constructor looks
 * up each view by id inside the given source view. unbind sets the same fields to null and drops
 * the target, so one instance binds once and clears once.
 */
package com.lanvonia.waketv.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvonia.waketv.R;

public class PayActivity_ViewBinding<T extends PayActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PayActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires a view of the stated type to exist; the quoted field name serves only
    // in the failure message.
    target.imageQrcode = Utils.findRequiredViewAsType(source, R.id.image_qrcode, "field 'imageQrcode'", ImageView.class);
    target.textPrice = Utils.findRequiredViewAsType(source, R.id.text_price, "field 'textPrice'", TextView.class);
    target.textDesc = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'textDesc'", TextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.textPayPath = Utils.findRequiredViewAsType(source, R.id.text_pay_path, "field 'textPayPath'", TextView.class);
    target.imagePayTips = Utils.findRequiredViewAsType(source, R.id.image_pay_tips, "field 'imagePayTips'", ImageView.class);
    target.textUserNickname = Utils.findRequiredViewAsType(source, R.id.text_user_nickname, "field 'textUserNickname'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageQrcode = null;
    target.textPrice = null;
    target.textDesc = null;
    target.textTitle = null;
    target.textPayPath = null;
    target.imagePayTips = null;
    target.textUserNickname = null;

    this.target = null;
  }
}
