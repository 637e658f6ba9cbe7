/*
 * A ButterKnife binder for UserInfoView. It looks up the four @BindView fields by the same ids as
 * their annotations under a source view, and nulls them in unbind.
 */
package com.lanvonia.waketv.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvonia.waketv.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoView_ViewBinding implements Unbinder {
  private UserInfoView target;

  @UiThread
  public UserInfoView_ViewBinding(UserInfoView target) {
    // The view is passed as its own source, so the lookups search its inflated children.
    this(target, target);
  }

  @UiThread
  public UserInfoView_ViewBinding(UserInfoView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is absent or its view has a different type, so a
    // mismatched layout fails at bind time rather than later.
    target.userHeadIv = Utils.findRequiredViewAsType(source, R.id.user_head_iv, "field 'userHeadIv'", CircleImageView.class);
    target.userNicknameTv = Utils.findRequiredViewAsType(source, R.id.user_nickname_tv, "field 'userNicknameTv'", TextView.class);
    target.loginIv = Utils.findRequiredViewAsType(source, R.id.login, "field 'loginIv'", ImageView.class);
    target.userInfoLayout = Utils.findRequiredViewAsType(source, R.id.user_info_layout, "field 'userInfoLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoView target = this.target;
    // target is cleared before the fields, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userHeadIv = null;
    target.userNicknameTv = null;
    target.loginIv = null;
    target.userInfoLayout = null;
  }
}
