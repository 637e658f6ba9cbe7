/*
 * Binds the user center screen's views to fields of the given activity and releases them again.
 * The constructor looks up each view by id inside the source view, checked against the field's
 * declared type. unbind nulls the same fields and drops the target, so it can run only once.
 */
package com.lanvonia.waketv.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvonia.waketv.R;

public class UserCenterActivity_ViewBinding<T extends UserCenterActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UserCenterActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup passes a field description that ends up in the error if the id is missing from
    // the layout or the view has another type.
    target.textEula = Utils.findRequiredViewAsType(source, R.id.text_eula, "field 'textEula'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.imageLogout = Utils.findRequiredViewAsType(source, R.id.image_logout, "field 'imageLogout'", ImageView.class);
    target.imageViewUserHeader = Utils.findRequiredViewAsType(source, R.id.image_user_header, "field 'imageViewUserHeader'", CustomRoundImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvUserName'", TextView.class);
    target.tvEnergyValue = Utils.findRequiredViewAsType(source, R.id.tv_energy_value, "field 'tvEnergyValue'", TextView.class);
    target.tvVipExpireAt = Utils.findRequiredViewAsType(source, R.id.tv_vip_expire_at, "field 'tvVipExpireAt'", TextView.class);
    target.leftLine = Utils.findRequiredViewAsType(source, R.id.main1LeftLine, "field 'leftLine'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of unbind, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field stops the activity from holding on to views after unbind.
    target.textEula = null;
    target.recyclerview = null;
    target.imageLogout = null;
    target.imageViewUserHeader = null;
    target.tvUserName = null;
    target.tvEnergyValue = null;
    target.tvVipExpireAt = null;
    target.leftLine = null;

    this.target = null;
  }
}
