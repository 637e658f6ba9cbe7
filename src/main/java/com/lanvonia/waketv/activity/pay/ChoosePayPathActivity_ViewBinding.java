/*
 * Connects the views of ChoosePayPathActivity's layout to its fields and routes view events to its
 * methods, as ButterKnife's Unbinder expects. The constructor looks up each id in the source view
 * and assigns it to the target. For the three pay layouts it installs a debouncing click listener
 * that calls onPayPathClick and a focus listener that calls the matching focus handler;
 * layout_svip gets only the click listener. The four listener-bearing views are kept so unbind can
 * detach them after clearing the target's fields.
 */
package com.lanvonia.waketv.activity.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvonia.waketv.R;

public class ChoosePayPathActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private ChoosePayPathActivity target;

  /**
   * Held only so unbind can remove this view's listeners.
   */
  private View wechatView;
  private View alipayView;
  private View hwsView;
  private View svipView;

  @UiThread
  public ChoosePayPathActivity_ViewBinding(ChoosePayPathActivity target) {
    // Uses the window's decor view, so every id is searched in the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChoosePayPathActivity_ViewBinding(final ChoosePayPathActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or has the wrong type. The quoted text
    // names the field in that error.
    target.imageWechat = Utils.findRequiredViewAsType(source, R.id.image_wechat, "field 'imageWechat'", ImageView.class);
    target.textWechatRebate = Utils.findRequiredViewAsType(source, R.id.text_wechat_rebate, "field 'textWechatRebate'", TextView.class);
    target.imageAlipay = Utils.findRequiredViewAsType(source, R.id.image_alipay, "field 'imageAlipay'", ImageView.class);
    target.textAlipayRebate = Utils.findRequiredViewAsType(source, R.id.text_alipay_rebate, "field 'textAlipayRebate'", TextView.class);
    target.imageHws = Utils.findRequiredViewAsType(source, R.id.image_hws, "field 'imageHws'", ImageView.class);
    target.textHwsRebate = Utils.findRequiredViewAsType(source, R.id.text_hws_rebate, "field 'textHwsRebate'", TextView.class);
    View view;
    // This one view serves as a field, a click target and a focus target. findRequiredView locates
    // it and castView then checks its type for the field.
    view = Utils.findRequiredView(source, R.id.layout_wechat, "field 'layoutWechat', method 'onPayPathClick', and method 'onWechatFocusChanged'");
    target.layoutWechat = Utils.castView(view, R.id.layout_wechat, "field 'layoutWechat'", LinearLayout.class);
    wechatView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so PayActivity is not started twice by one quick double press.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPayPathClick(v);
      }
    });
    // Forwards every focus change, so the activity updates its selection, icon and scale.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onWechatFocusChanged(hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_alipay, "field 'layoutAlipay', method 'onPayPathClick', and method 'onAlipayFocusChanged'");
    target.layoutAlipay = Utils.castView(view, R.id.layout_alipay, "field 'layoutAlipay'", LinearLayout.class);
    alipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPayPathClick(v);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onAlipayFocusChanged(hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_hws, "field 'layoutHws', method 'onPayPathClick', and method 'onHwsFocusChanged'");
    target.layoutHws = Utils.castView(view, R.id.layout_hws, "field 'layoutHws'", LinearLayout.class);
    hwsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPayPathClick(v);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onHwsFocusChanged(hasFocus);
      }
    });
    target.textWechatPrice = Utils.findRequiredViewAsType(source, R.id.text_wechat_price, "field 'textWechatPrice'", TextView.class);
    target.textAlipayPrice = Utils.findRequiredViewAsType(source, R.id.text_alipay_price, "field 'textAlipayPrice'", TextView.class);
    target.textHwsPrice = Utils.findRequiredViewAsType(source, R.id.text_hws_price, "field 'textHwsPrice'", TextView.class);
    target.showVipEnterLayout = Utils.findRequiredViewAsType(source, R.id.showVipEnterLayout, "field 'showVipEnterLayout'", LinearLayout.class);
    target.currentVIPPrice = Utils.findRequiredViewAsType(source, R.id.current_price, "field 'currentVIPPrice'", TextView.class);
    target.originalPrice = Utils.findRequiredViewAsType(source, R.id.originalPrice, "field 'originalPrice'", TextView.class);
    target.dateTx = Utils.findRequiredViewAsType(source, R.id.dateTx, "field 'dateTx'", TextView.class);
    target.showLessonAmount = Utils.findRequiredViewAsType(source, R.id.lessons_amount, "field 'showLessonAmount'", TextView.class);
    target.layoutCommonPay = Utils.findRequiredViewAsType(source, R.id.layout_common_pay, "field 'layoutCommonPay'", LinearLayout.class);
    target.layoutHwsPay = Utils.findRequiredViewAsType(source, R.id.layout_hws_pay, "field 'layoutHwsPay'", LinearLayout.class);
    // Looked up only for its click listener; the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.layout_svip, "method 'onPayPathClick'");
    svipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPayPathClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoosePayPathActivity target = this.target;
    // A second unbind call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the views.
    target.imageWechat = null;
    target.textWechatRebate = null;
    target.imageAlipay = null;
    target.textAlipayRebate = null;
    target.imageHws = null;
    target.textHwsRebate = null;
    target.layoutWechat = null;
    target.layoutAlipay = null;
    target.layoutHws = null;
    target.textWechatPrice = null;
    target.textAlipayPrice = null;
    target.textHwsPrice = null;
    target.showVipEnterLayout = null;
    target.currentVIPPrice = null;
    target.originalPrice = null;
    target.dateTx = null;
    target.showLessonAmount = null;
    target.layoutCommonPay = null;
    target.layoutHwsPay = null;

    // Removing listeners stops clicks and focus changes from reaching the activity after unbind.
    wechatView.setOnClickListener(null);
    wechatView.setOnFocusChangeListener(null);
    wechatView = null;
    alipayView.setOnClickListener(null);
    alipayView.setOnFocusChangeListener(null);
    alipayView = null;
    hwsView.setOnClickListener(null);
    hwsView.setOnFocusChangeListener(null);
    hwsView = null;
    svipView.setOnClickListener(null);
    svipView = null;
  }
}
