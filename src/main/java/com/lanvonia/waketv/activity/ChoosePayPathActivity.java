/*
 * Lets the user pick WeChat or Alipay for a VIP purchase, shows each channel's discounted price,
 * and forwards the choice to PayActivity. start() packs the VipSale and its origin into the
 * Intent; onCreate binds views, reads those extras back, computes both prices and then registers
 * on EventBus. Gaining focus on a channel layout records that channel's pay-path code and price
 * and scales the layout up; a click passes the recorded values on. When a BuyVipSuccessEvent
 * arrives on the bus, the screen finishes.
 */
package com.lanvonia.waketv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.orhanobut.logger.Logger;
import com.lanvonia.waketv.R;
import com.lanvonia.waketv.bean.VipSale;
import com.lanvonia.waketv.event.BuyVipSuccessEvent;
import com.zhy.autolayout.AutoLayoutActivity;
import com.zhy.autolayout.utils.AutoUtils;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChoosePayPathActivity extends AutoLayoutActivity {

    @BindView(R.id.image_wechat)
    ImageView imageWechat;
    @BindView(R.id.text_wechat_rebate)
    TextView textWechatRebate;
    @BindView(R.id.image_alipay)
    ImageView imageAlipay;
    @BindView(R.id.text_alipay_rebate)
    TextView textAlipayRebate;
    @BindView(R.id.layout_wechat)
    LinearLayout layoutWechat;
    @BindView(R.id.layout_alipay)
    LinearLayout layoutAlipay;
    @BindView(R.id.text_wechat_price)
    TextView textWechatPrice;
    @BindView(R.id.text_alipay_price)
    TextView textAlipayPrice;

    VipSale vipSale;
    String alipayPrice;
    String wechatPrice;
    /**
     * Set to "6" when the WeChat layout gains focus and "5" for Alipay; stays "0" until either
     * gains focus.
     */
    String paypath = "0";//支付方式
    /**
     * Formatted two-decimal price of the focused channel; null until a channel first gains focus.
     */
    String price;//实际支付的价格

    private UserCenterActivity.From from;

    /**
     * Makes the first WeChat focus scale up instantly instead of animating.
     */
    private boolean isWechatFirstFocus = true;

    public static void start(Context context, VipSale vipSale, UserCenterActivity.From from) {
        Intent intent = new Intent(context, ChoosePayPathActivity.class);
        intent.putExtra("vip_sale", vipSale);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_pay_path);
        ButterKnife.bind(this);

        // Must run before initViews, which reads vipSale for rebates and prices.
        parseIntent();
        initViews();
        // Registered after the views are set up and unregistered in onDestroy, so success events
        // are received only while this screen exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        setupRebates();
        setupPrices();
    }

    private void setupRebates() {
        setupRebate(textWechatRebate, vipSale.vip_sale_wx_rebate);
        setupRebate(textAlipayRebate, vipSale.vip_sale_alipay_rebate);
    }

    /**
     * The rebate is a percentage of full price; 100 means no discount, so the label is hidden with
     * INVISIBLE, which keeps its space in the layout.
     */
    private void setupRebate(TextView textRebate, int rebate) {
        if (rebate == 100) {
            textRebate.setVisibility(View.INVISIBLE);
        } else textRebate.setText(getReabte(rebate));
    }

    private void setupPrices() {
        // Example: price 30.00 with rebate 85 gives 30.00 * 85 / 100 = 25.5, stored as "25.50"
        // after rounding half up to two places. With rebate 100 the full price is used unchanged.
        BigDecimal aliResultBigDecimal = (vipSale.vip_sale_alipay_rebate == 100 ? vipSale.vip_sale_price : vipSale.vip_sale_price.multiply(new BigDecimal(vipSale.vip_sale_alipay_rebate)).divide(new BigDecimal(100)));
        alipayPrice = aliResultBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString();

        BigDecimal wechatResultBigDecimal = (vipSale.vip_sale_wx_rebate == 100 ? vipSale.vip_sale_price : vipSale.vip_sale_price.multiply(new BigDecimal(vipSale.vip_sale_wx_rebate)).divide(new BigDecimal(100)));
        wechatPrice = wechatResultBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString();

        if (vipSale.vip_sale_alipay_rebate == 100) {
            textAlipayPrice.setText(spannedPrice("¥" + alipayPrice));
        } else {
            // Discounted prices show both amounts, e.g. "¥25.50 / ¥30.00", styled by
            // spannedPrice2.
            textAlipayPrice.setText(spannedPrice2("¥" + alipayPrice + " / ¥" + vipSale.vip_sale_price));
        }

        if (vipSale.vip_sale_wx_rebate == 100) {
            textWechatPrice.setText(spannedPrice("¥" + wechatPrice));
        } else {
            textWechatPrice.setText(spannedPrice2("¥" + wechatPrice + " / ¥" + vipSale.vip_sale_price));
        }
    }

    private SpannableStringBuilder spannedPrice(String priceStr) {
        SpannableStringBuilder style = new SpannableStringBuilder(priceStr);
        style.setSpan(new AbsoluteSizeSpan(AutoUtils.getPercentWidthSize(38)), 0, priceStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_f0f0f0)), 0, priceStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return style;
    }

    /**
     * For "¥25.50 / ¥30.00" the slash is at index 7, so center is 8: characters 0 to 7 ("¥25.50
     * /") get the large light style, and from index 9 on ("¥30.00") get the smaller grey
     * struck-through style; center + 1 skips the space.
     */
    private SpannableStringBuilder spannedPrice2(String priceStr) {
        int center = priceStr.indexOf("/") + 1;
        SpannableStringBuilder style = new SpannableStringBuilder(priceStr);
        style.setSpan(new AbsoluteSizeSpan(AutoUtils.getPercentWidthSize(38)), 0, center, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_f0f0f0)), 0, center, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        style.setSpan(new AbsoluteSizeSpan(AutoUtils.getPercentWidthSize(30)), center + 1, priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_c8c8c8)), center + 1, priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        style.setSpan(new StrikethroughSpan(), center + 1, priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    private void parseIntent() {
        vipSale = (VipSale) getIntent().getSerializableExtra("vip_sale");
        from = (UserCenterActivity.From) getIntent().getSerializableExtra("from");
        Logger.d("from:%s", from);
    }

    @OnFocusChange(R.id.layout_wechat)
    void onWechatFocusChanged(boolean focus) {
        textWechatRebate.setSelected(focus);
        // The click handler relies on these values, so a channel must have gained focus before its
        // click sends the right code and price.
        if (focus) {
            paypath = "6";
            price = wechatPrice;
            imageWechat.setImageResource(R.drawable.ic_wechat_focused);
            if (isWechatFirstFocus) {
                isWechatFirstFocus = false;
                zoomOutFirst(layoutWechat);
            } else
                zoomOut(layoutWechat);
        } else {
            imageWechat.setImageResource(R.drawable.ic_wechat_normal);
            zoomIn(layoutWechat);
        }
    }

    @OnFocusChange(R.id.layout_alipay)
    void onAlipayFocusChanged(boolean focus) {
        textAlipayRebate.setSelected(focus);
        if (focus) {
            paypath = "5";
            price = alipayPrice;
            imageAlipay.setImageResource(R.drawable.ic_alipay_focused);
            zoomOut(layoutAlipay);
        } else {
            imageAlipay.setImageResource(R.drawable.ic_alipay_normal);
            zoomIn(layoutAlipay);
        }
    }

    /**
     * Both cases pass the same arguments; the channel is told apart only through paypath and price
     * recorded at focus time.
     */
    @OnClick({R.id.layout_wechat, R.id.layout_alipay})
    void onPayPathClick(View view) {
        switch (view.getId()) {
            case R.id.layout_wechat:
                PayActivity.start(this, vipSale, paypath, price, from);
                break;
            case R.id.layout_alipay:
                PayActivity.start(this, vipSale, paypath, price, from);
                break;
        }
    }

    private void zoomIn(View v) {
        v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
    }

    private void zoomOut(View v) {
        v.animate().scaleX(1.1f).scaleY(1.1f).setDuration(200).start();
    }

    /**
     * Duration 0 jumps straight to the enlarged size, used for the first WeChat focus.
     */
    private void zoomOutFirst(View v) {
        v.animate().scaleX(1.1f).scaleY(1.1f).setDuration(0).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyVipSuccess(BuyVipSuccessEvent vipSuccessEvent) {
        finish();
    }

    /**
     * Turns a percentage into a discount label: 85 gives "8.5折", 90 gives "9折", and 5 gives
     * "0.5折".
     */
    private String getReabte(int rebate) {
        int prefix = rebate / 10;
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        int suffix = rebate % 10;
        if (suffix != 0) {
            sb.append(".").append(suffix);
        }
        sb.append("折");
        return sb.toString();
    }


}
