/*
 * Binds PayActivity's seven view fields by id and clears them again on unbind.
 * findRequiredViewAsType throws when a view is missing or has another type, and names the field in
 * its message.
 */
package com.lanvonia.waketv.activity.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvonia.waketv.R;

public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  @UiThread
  public PayActivity_ViewBinding(PayActivity target) {
    // Looks views up under the window's decor view, so the content view must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayActivity_ViewBinding(PayActivity target, View source) {
    this.target = target;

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
    PayActivity target = this.target;
    // A second unbind throws, because target is nulled on the first. The fields are reset to null
    // so the activity no longer holds the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageQrcode = null;
    target.textPrice = null;
    target.textDesc = null;
    target.textTitle = null;
    target.textPayPath = null;
    target.imagePayTips = null;
    target.textUserNickname = null;
  }
}
