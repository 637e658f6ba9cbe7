package com.lanvonia.waketv.activity.user;

import sylanix.sdk.BindingClickListener;
import sylanix.sdk.BindingUtils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lanvonia.waketv.R;
import com.lanvonia.waketv.widget.UserInfoView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Fills the annotated fields of UserCenterActivity and wires its three click layouts; unbind
 * undoes both.
 */
public class UserCenterActivity_ViewBinding implements Unbinder
{
  private UserCenterActivity target;

  private View accountLayoutView;

  private View settingLayoutView;

  private View svipLayoutView;

  @UiThread
  public UserCenterActivity_ViewBinding(UserCenterActivity target)
  {
    // Uses the window's decor view as root so every id in the content layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserCenterActivity_ViewBinding(final UserCenterActivity target, View source)
  {
    this.target = target;
    // The quoted text names the field being filled and is the label used when the lookup is
    // reported.
    target.userInfoView = BindingUtils.findRequiredViewAsType(source, R.id.user_info_view, "field 'userInfoView'", UserInfoView.class);
    target.tvEnergyValue = BindingUtils.findRequiredViewAsType(source, R.id.tv_energy_value, "field 'tvEnergyValue'", TextView.class);
    target.unParticipatedLessonAmountTv = BindingUtils.findRequiredViewAsType(source, R.id.un_participated_lesson_amount_tv, "field 'unParticipatedLessonAmountTv'", TextView.class);
    target.practicedAmountTv = BindingUtils.findRequiredViewAsType(source, R.id.practiced_amount_tv, "field 'practicedAmountTv'", TextView.class);
    target.accountHeadIv = BindingUtils.findRequiredViewAsType(source, R.id.account_head_iv, "field 'accountHeadIv'", CircleImageView.class);
    target.accountIdTv = BindingUtils.findRequiredViewAsType(source, R.id.account_id_tv, "field 'accountIdTv'", TextView.class);
    target.vipExpireAtTv = BindingUtils.findRequiredViewAsType(source, R.id.vip_expire_tv, "field 'vipExpireAtTv'", TextView.class);
    target.vipPriceTv = BindingUtils.findRequiredViewAsType(source, R.id.vip_price_tv, "field 'vipPriceTv'", TextView.class);
    target.vipShowPriceTv = BindingUtils.findRequiredViewAsType(source, R.id.vip_show_price_tv, "field 'vipShowPriceTv'", TextView.class);
    target.vipNoticeTv = BindingUtils.findRequiredViewAsType(source, R.id.vip_notice_tv, "field 'vipNoticeTv'", TextView.class);
    target.vipPriceLayout = BindingUtils.findRequiredViewAsType(source, R.id.vip_price_layout, "field 'vipPriceLayout'", LinearLayout.class);
    // All three layouts call the same onLayoutClick, which picks the action by view id.
    accountLayoutView = BindingUtils.findRequiredView(source, R.id.user_center_account_layout, "method 'onLayoutClick'");
    // The layout views are kept in fields so unbind can remove these listeners later.
    accountLayoutView.setOnClickListener(new BindingClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onLayoutClick(v);
      }
    });
    settingLayoutView = BindingUtils.findRequiredView(source, R.id.user_center_setting_layout, "method 'onLayoutClick'");
    settingLayoutView.setOnClickListener(new BindingClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onLayoutClick(v);
      }
    });
    svipLayoutView = BindingUtils.findRequiredView(source, R.id.user_center_svip_layout, "method 'onLayoutClick'");
    svipLayoutView.setOnClickListener(new BindingClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onLayoutClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind()
  {
    // A second unbind finds target already null and throws.
    UserCenterActivity target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so any later unbind call hits the check above.
    this.target = null;
    target.userInfoView = null;
    target.tvEnergyValue = null;
    target.unParticipatedLessonAmountTv = null;
    target.practicedAmountTv = null;
    target.accountHeadIv = null;
    target.accountIdTv = null;
    target.vipExpireAtTv = null;
    target.vipPriceTv = null;
    target.vipShowPriceTv = null;
    target.vipNoticeTv = null;
    target.vipPriceLayout = null;
    // Removing the listeners drops the layouts' references to the activity.
    accountLayoutView.setOnClickListener(null);
    accountLayoutView = null;
    settingLayoutView.setOnClickListener(null);
    settingLayoutView = null;
    svipLayoutView.setOnClickListener(null);
    svipLayoutView = null;
  }
}
