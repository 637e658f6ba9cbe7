/*
 * Connects UserCenterActivity's annotated fields and click handler to its layout. The constructor
 * looks up each view by id, casts it to the field's type and writes it into the activity. It then
 * attaches a debounced listener to each of the three click areas, each forwarding to
 * onLayoutClick. unbind reverses this by clearing the fields, detaching the listeners and dropping
 * its own references, and it may run only once.
 */
package com.lanvonia.waketv.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvonia.waketv.R;
import com.lanvonia.waketv.widget.UserInfoView;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserCenterActivity_ViewBinding implements Unbinder
{
  /**
   * The bound activity; it is null once unbind has run, which is how a second unbind is detected.
   */
  private UserCenterActivity target;

  /**
   * The click-area views are kept so unbind can remove their listeners.
   */
  private View accountLayoutView;

  private View settingLayoutView;

  private View svipLayoutView;

  @UiThread
  public UserCenterActivity_ViewBinding(UserCenterActivity target)
  {
    // With no explicit root, lookups search the whole window from its decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserCenterActivity_ViewBinding(final UserCenterActivity target, View source)
  {
    this.target = target;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.userInfoView = Utils.findRequiredViewAsType(source, R.id.user_info_view, "field 'userInfoView'", UserInfoView.class);
    target.tvEnergyValue = Utils.findRequiredViewAsType(source, R.id.tv_energy_value, "field 'tvEnergyValue'", TextView.class);
    target.unParticipatedLessonAmountTv = Utils.findRequiredViewAsType(source, R.id.un_participated_lesson_amount_tv, "field 'unParticipatedLessonAmountTv'", TextView.class);
    target.practicedAmountTv = Utils.findRequiredViewAsType(source, R.id.practiced_amount_tv, "field 'practicedAmountTv'", TextView.class);
    target.accountHeadIv = Utils.findRequiredViewAsType(source, R.id.account_head_iv, "field 'accountHeadIv'", CircleImageView.class);
    target.accountIdTv = Utils.findRequiredViewAsType(source, R.id.account_id_tv, "field 'accountIdTv'", TextView.class);
    target.vipExpireAtTv = Utils.findRequiredViewAsType(source, R.id.vip_expire_tv, "field 'vipExpireAtTv'", TextView.class);
    target.vipPriceTv = Utils.findRequiredViewAsType(source, R.id.vip_price_tv, "field 'vipPriceTv'", TextView.class);
    target.vipShowPriceTv = Utils.findRequiredViewAsType(source, R.id.vip_show_price_tv, "field 'vipShowPriceTv'", TextView.class);
    target.vipNoticeTv = Utils.findRequiredViewAsType(source, R.id.vip_notice_tv, "field 'vipNoticeTv'", TextView.class);
    target.vipPriceLayout = Utils.findRequiredViewAsType(source, R.id.vip_price_layout, "field 'vipPriceLayout'", LinearLayout.class);
    accountLayoutView = Utils.findRequiredView(source, R.id.user_center_account_layout, "method 'onLayoutClick'");
    // DebouncingOnClickListener ignores further clicks on any debounced listener until a task
    // posted to the main thread re-enables them, so a quick double tap opens one screen, not two.
    accountLayoutView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        // target is captured as a final parameter, so the listener keeps calling the activity even
        // after this.target is cleared; unbind removes the listener to end that.
        target.onLayoutClick(v);
      }
    });
    settingLayoutView = Utils.findRequiredView(source, R.id.user_center_setting_layout, "method 'onLayoutClick'");
    settingLayoutView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onLayoutClick(v);
      }
    });
    svipLayoutView = Utils.findRequiredView(source, R.id.user_center_svip_layout, "method 'onLayoutClick'");
    svipLayoutView.setOnClickListener(new DebouncingOnClickListener()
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
    UserCenterActivity target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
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
    // Listeners are removed before the view references are dropped, because nothing could reach
    // them afterwards.
    accountLayoutView.setOnClickListener(null);
    accountLayoutView = null;
    settingLayoutView.setOnClickListener(null);
    settingLayoutView = null;
    svipLayoutView.setOnClickListener(null);
    svipLayoutView = null;
  }
}
