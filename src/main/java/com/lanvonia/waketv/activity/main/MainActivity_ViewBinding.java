/*
 * Fills MainActivity's annotated view fields by finding each id under a root view and casting it
 * to the field's type, and sets them back to null on unbind. It runs when ButterKnife.bind(this)
 * is called in onCreate. A missing view or a wrong type fails at that point with the field name in
 * the message.
 */
package com.lanvonia.waketv.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvonia.waketv.R;
import com.lanvonia.waketv.widget.TextSizeChangeRadioButton;
import com.lanvonia.waketv.widget.UserInfoView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The single-argument form searches the whole window through the decor view, which is the root
    // ButterKnife.bind uses for an activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.userInfoView = Utils.findRequiredViewAsType(source, R.id.user_info_view, "field 'userInfoView'", UserInfoView.class);
    target.radio0 = Utils.findRequiredViewAsType(source, R.id.radio0, "field 'radio0'", TextSizeChangeRadioButton.class);
    target.radio1 = Utils.findRequiredViewAsType(source, R.id.radio1, "field 'radio1'", TextSizeChangeRadioButton.class);
    target.radio2 = Utils.findRequiredViewAsType(source, R.id.radio2, "field 'radio2'", TextSizeChangeRadioButton.class);
    target.radio3 = Utils.findRequiredViewAsType(source, R.id.radio3, "field 'radio3'", TextSizeChangeRadioButton.class);
    target.imageBg = Utils.findRequiredViewAsType(source, R.id.image_bg, "field 'imageBg'", ImageView.class);
    target.openVipBtn = Utils.findRequiredViewAsType(source, R.id.open_svip_banner, "field 'openVipBtn'", Button.class);
    target.vipDaysBtn = Utils.findRequiredViewAsType(source, R.id.svip_banner, "field 'vipDaysBtn'", Button.class);
    target.rvMain = Utils.findRequiredViewAsType(source, R.id.rv_main, "field 'rvMain'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the activity's references to its views.
    target.userInfoView = null;
    target.radio0 = null;
    target.radio1 = null;
    target.radio2 = null;
    target.radio3 = null;
    target.imageBg = null;
    target.openVipBtn = null;
    target.vipDaysBtn = null;
    target.rvMain = null;
  }
}
