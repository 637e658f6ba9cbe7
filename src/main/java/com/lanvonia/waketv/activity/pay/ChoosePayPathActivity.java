/*
 * Shows the payment-method screen for one Product passed in the launching Intent. Each of three
 * pay rows shows its rebate label and rebated price, and a separate block shows an SVIP offer
 * fetched from the server. onCreate reads the product, starts the fetch, fills the pay rows, then
 * registers on EventBus so that a BuyVipSuccessEvent closes the screen. A focus gain on a pay row
 * records selectedRebate and selectedPrice and scales that row up, and a click passes those two
 * values with the product to PayActivity. setPriceTexts computes the price strings once and keeps
 * them in fields that the focus handlers read.
 */
package com.lanvonia.waketv.activity.pay;

import sylanix.sdk.ApiObserver;
import sylanix.sdk.ApiRequests;
import sylanix.sdk.ChannelHelper;
import sylanix.sdk.GsonProvider;
import sylanix.sdk.RxTransformers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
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

import com.lanvonia.waketv.R;
import com.lanvonia.waketv.activity.user.svip.SvipListActivity;
import com.lanvonia.waketv.bean.Product;
import com.lanvonia.waketv.bean.VipSale;
import com.lanvonia.waketv.bean.resp.SvipListResp;
import com.lanvonia.waketv.event.BuyVipSuccessEvent;
import com.zhy.autolayout.AutoLayoutActivity;
import com.zhy.autolayout.utils.AutoUtils;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChoosePayPathActivity extends AutoLayoutActivity {
    /**
     * Key of the Product extra: start writes it and loadProduct reads it back.
     */
    public  static final String EXTRA_PRODUCT = "product";

    @BindView(R.id.image_wechat)
    ImageView imageWechat;
    @BindView(R.id.text_wechat_rebate)
    TextView textWechatRebate;
    @BindView(R.id.image_alipay)
    ImageView imageAlipay;
    @BindView(R.id.text_alipay_rebate)
    TextView textAlipayRebate;
    @BindView(R.id.image_hws)
    ImageView imageHws;
    @BindView(R.id.text_hws_rebate)
    TextView textHwsRebate;
    @BindView(R.id.layout_wechat)
    LinearLayout layoutWechat;
    @BindView(R.id.layout_alipay)
    LinearLayout layoutAlipay;
    @BindView(R.id.layout_hws)
    LinearLayout layoutHws;
    @BindView(R.id.text_wechat_price)
    TextView textWechatPrice;
    @BindView(R.id.text_alipay_price)
    TextView textAlipayPrice;
    @BindView(R.id.text_hws_price)
    TextView textHwsPrice;
    @BindView(R.id.showVipEnterLayout)
    LinearLayout showVipEnterLayout;

    @BindView(R.id.current_price)
    TextView currentVIPPrice;
    @BindView(R.id.originalPrice)
    TextView originalPrice;
    @BindView(R.id.dateTx)
    TextView dateTx;
    @BindView(R.id.lessons_amount)
    TextView showLessonAmount;

    @BindView(R.id.layout_common_pay)
    LinearLayout layoutCommonPay;
    @BindView(R.id.layout_hws_pay)
    LinearLayout layoutHwsPay;

    Product product;
    /**
     * Price string of the last pay row that gained focus. It stays null until a row gains focus,
     * and losing focus does not clear it.
     */
    String selectedPrice;

    /**
     * Stays true until the wechat or hws row first gains focus. Whichever does so first scales up
     * with zero duration, so the initially focused row appears already enlarged. The alipay
     * handler neither reads nor clears this flag.
     */
    boolean firstFocus = true;


    /**
     * The product travels as a Serializable extra, since loadProduct reads it back with
     * getSerializableExtra.
     */
    public static void start(Context context, Product product) {
        Intent intent = new Intent(context, ChoosePayPathActivity.class);
        intent.putExtra(EXTRA_PRODUCT, product);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_pay_path);
        ButterKnife.bind(this);
        // finish() inside loadProduct does not end onCreate, so the fetch and EventBus
        // registration still run with a null product. Only setupPayLayout is guarded, because it
        // dereferences product.
        loadProduct();
        loadSvipList();
        // Without a product the activity is already finishing
        if (product != null) {
            setupPayLayout();
        }
        // This registration is matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);

    }

    private void loadProduct() {
        product = (Product) getIntent().getSerializableExtra(EXTRA_PRODUCT);
        if (product == null) {
            finish();
        }
    }

    private void setupPayLayout() {
        // For this channel the common pay block is hidden and the hws block shown. Rebate and
        // price texts are still set on all three rows.
        if (ChannelHelper.isDangbeiChannel()) {
            layoutCommonPay.setVisibility(View.GONE);
            layoutHwsPay.setVisibility(View.VISIBLE);
        }
        // These must run before any pay row gains focus, because the focus handlers copy the price
        // fields filled here.
        setRebateTexts();
        setPriceTexts();

        updateVipEnterLayout();
    }

    private void updateVipEnterLayout() {
        // Type 1 shows the SVIP entry and moves focus to it, and type 2 hides it. Any other type
        // leaves the visibility from the layout file.
        if (product.getType() == 1) {
            showVipEnterLayout.setVisibility(View.VISIBLE);
            showVipEnterLayout.requestFocus();
        } else if (product.getType() == 2) {
            showVipEnterLayout.setVisibility(View.GONE);
            showVipEnterLayout.clearFocus();
        }
    }

    private void loadSvipList() {
        // The response is unwrapped, parsed into SvipListResp with Gson and delivered on the main
        // thread. Only onNext is overridden, so failures go to ApiObserver's own handlers.
        ApiRequests.fetchVersionInfo()
                .compose(RxTransformers.unwrapApiResp())
                .map(jsonObject -> GsonProvider.gson.fromJson(jsonObject, SvipListResp.class))
                .compose(RxTransformers.ioToMain())
                .subscribe(new ApiObserver<SvipListResp>() {
                    @Override
                    public void onNext(SvipListResp resp) {
                        showSvipPrice(resp);
                    }
                });
    }

    private void showSvipPrice(SvipListResp resp) {
        // 显示价格
        if (resp == null || resp.svipSales == null || resp.svipSales.isEmpty()) {
            return;
        }
        VipSale vipSale;



        // Picks the last of the first three sales: index 2 with three or more, index 1 with two,
        // index 0 with one. For example, five sales show the third one.
        if (resp.svipSales.size() >= 3) {
            vipSale = resp.svipSales.get(2);
        } else if (resp.svipSales.size() == 2) {
            vipSale = resp.svipSales.get(1);
        } else {
            vipSale = resp.svipSales.get(0);
        }

        currentVIPPrice.setText(String.format("¥%s",
                vipSale.svip_sale_price.toPlainString()));

        String orgText = "原价 ¥" + vipSale.svip_sale_show_price;
        SpannableString spannable = new SpannableString(orgText);
        // Range 0..2 is the two-character label, and index 2 is the space, left at default size.
        // Range 3..end is the currency sign and price. AbsoluteSizeSpan sizes here are plain
        // pixels, not scaled through AutoUtils like the pay rows.
        spannable.setSpan(new AbsoluteSizeSpan(18), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(30), 3, orgText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置删除线
        originalPrice.getPaint().setFlags(originalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The strike-through is a paint flag, not a span, so it covers the whole text, label
        // included.
        originalPrice.setText(spannable);

        // 设置上课数量
        if (!TextUtils.isEmpty(resp.lessonBsAmount)) {
            // An empty or null lessonBsAmount or notice keeps the text from the layout file.
            showLessonAmount.setText(resp.lessonBsAmount);
        }

        if (!TextUtils.isEmpty(resp.notice)) {
            dateTx.setText(resp.notice);
        }
    }

    private void setRebateTexts() {
        setRebateText(textWechatRebate, product.getWxRebate());
        setRebateText(textAlipayRebate, product.getAliRebate());
        setRebateText(textHwsRebate, product.getHwsRebate());
    }

    private void setRebateText(TextView textView, int rebate) {
        // A rebate of 100 means no discount. INVISIBLE hides the label but keeps its space, so the
        // rows stay aligned.
        if (rebate == 100) {
            textView.setVisibility(View.INVISIBLE);
        } else {
            textView.setText(formatRebate(rebate));
        }
    }

    private void setPriceTexts() {
        // Stored in fields so the focus handlers can pass the focused row's price on to
        // PayActivity.
        alipayPriceText = applyRebate(product.getPrice(), product.getAliRebate());
        wechatPriceText = applyRebate(product.getPrice(), product.getWxRebate());
        hwsPriceText = applyRebate(product.getPrice(), product.getHwsRebate());

        textAlipayPrice.setText(buildPriceText(product.getPrice(), alipayPriceText, product.getAliRebate()));
        textWechatPrice.setText(buildPriceText(product.getPrice(), wechatPriceText, product.getWxRebate()));
        textHwsPrice.setText(buildPriceText(product.getPrice(), hwsPriceText, product.getHwsRebate()));
    }

    /**
     * Multiplies price by rebate/100 and rounds half-up to two places. A rebate of 100 skips the
     * multiply but still rescales. For example, price 30 with rebate 85 gives 25.5, returned as
     * "25.50"; price 30 with rebate 100 gives "30.00".
     */
    public static String applyRebate(BigDecimal price, int rebate) {
        BigDecimal finalPrice = rebate != 100 ?
                price.multiply(BigDecimal.valueOf(rebate / 100F)) : price;
        return finalPrice.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private CharSequence buildPriceText(BigDecimal price, String rebatedPrice, int rebate) {
        // With no rebate the raw price goes through BigDecimal's own toString, so it is not
        // rescaled to two places like the rebated string.
        if (rebate == 100) {
            // no rebate
            return buildPriceSpan("¥" + price);
        }
        // The text is the rebated price, " / ", then the original price. buildStrikePriceSpan
        // relies on this single slash to split the two parts.
        return buildStrikePriceSpan("¥" + rebatedPrice + " / ¥" + price);
    }

    private SpannableStringBuilder buildPriceSpan(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // One size and colour cover the whole text. EXCLUSIVE_INCLUSIVE means text appended at the
        // end would take the same style.
        builder.setSpan(new AbsoluteSizeSpan(AutoUtils.getPercentWidthSize(38)), 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_f0f0f0)),
                0, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    private SpannableStringBuilder buildStrikePriceSpan(String text) {
        // For "¥25.50 / ¥30.00", the slash is at index 7, so splitIndex is 8. The large bright
        // style then covers "¥25.50 /".
        int splitIndex = text.indexOf("/") + 1;

        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new AbsoluteSizeSpan(AutoUtils.getPercentWidthSize(38)), 0, splitIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_f0f0f0)),
                0, splitIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // Starting at splitIndex + 1 skips the space after the slash. Only the original price
        // "¥30.00" becomes smaller, dimmer and struck through.
        builder.setSpan(new AbsoluteSizeSpan(AutoUtils.getPercentWidthSize(30)), splitIndex + 1, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_c8c8c8)),
                splitIndex + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StrikethroughSpan(), splitIndex + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    /**
     * Rebate code handed to PayActivity. It stays "0" until a pay row gains focus, then holds the
     * constant set by that row's handler.
     */
    String selectedRebate = "0";

    @OnFocusChange(R.id.layout_wechat)
    void onWechatFocusChanged(boolean gainFocus) {
        textWechatRebate.setSelected(gainFocus);
        // A focus gain makes this row's rebate code and price the current selection. A focus loss
        // only restores the icon and scale, so the values stay.
        if (gainFocus) {
            selectedRebate = "6";
            selectedPrice = wechatPriceText;
            imageWechat.setImageResource(R.drawable.ic_wechat_focused);
            if (firstFocus) {
                firstFocus = false;
                scaleUpInstant(layoutWechat);
            } else {
                scaleUp(layoutWechat);
            }
        } else {
            imageWechat.setImageResource(R.drawable.ic_wechat_normal);
            scaleDown(layoutWechat);
        }
    }

    /**
     * Same flow as the wechat handler with the hws values, and it shares the firstFocus flag.
     */
    @OnFocusChange(R.id.layout_hws)
    void onHwsFocusChanged(boolean gainFocus) {
        textHwsRebate.setSelected(gainFocus);
        if (gainFocus) {
            selectedRebate = "15";
            selectedPrice = hwsPriceText;
            imageHws.setImageResource(R.drawable.ic_hwspay_focused);
            if (firstFocus) {
                firstFocus = false;
                scaleUpInstant(layoutHws);
            } else {
                scaleUp(layoutHws);
            }
        } else {
            imageHws.setImageResource(R.drawable.ic_hwspay_normal);
            scaleDown(layoutHws);
        }
    }

    /**
     * Filled by setPriceTexts and read by the focus handlers. They stay null when setupPayLayout
     * never ran.
     */
    String alipayPriceText;
    String wechatPriceText;
    String hwsPriceText;

    /**
     * Unlike the other two rows, this one always animates its scale-up.
     */
    @OnFocusChange(R.id.layout_alipay)
    void onAlipayFocusChanged(boolean gainFocus) {
        textAlipayRebate.setSelected(gainFocus);
        if (gainFocus) {
            selectedRebate = "5";
            selectedPrice = alipayPriceText;
            imageAlipay.setImageResource(R.drawable.ic_alipay_focused);
            scaleUp(layoutAlipay);
        } else {
            imageAlipay.setImageResource(R.drawable.ic_alipay_normal);
            scaleDown(layoutAlipay);
        }
    }

    @OnClick({R.id.layout_wechat, R.id.layout_alipay, R.id.layout_hws,R.id.layout_svip})
    void onPayPathClick(View view) {
        // All three pay rows share one path: PayActivity gets the product plus whatever
        // selectedRebate and selectedPrice the last focus gain stored. layout_svip has no field
        // and is bound only for clicks.
        switch (view.getId()) {
            case R.id.layout_wechat:
            case R.id.layout_alipay:
            case R.id.layout_hws:
                PayActivity.start(this, product, selectedRebate, selectedPrice);
                break;
            case R.id.layout_svip:
                // to Svip Activity
                SvipListActivity.launch(this);
                break;
            default:
                break;
        }

    }

    private void scaleDown(View view) {
        // Focused rows grow to 1.1 and shrink back to 1.0 on focus loss, both over 200 ms.
        view.animate().scaleX(1.0f)
                .scaleY(1.0f)
                .setDuration(200)
                .start();
    }

    private void scaleUp(View view) {
        view.animate().scaleX(1.1f)
                .scaleY(1.1f)
                .setDuration(200)
                .start();
    }

    private void scaleUpInstant(View view) {
        // Zero duration jumps straight to the focused scale with no visible animation.
        view.animate().scaleX(1.1f)
                .scaleY(1.1f)
                .setDuration(0)
                .start();
    }

    /**
     * Delivered on the main thread, so finish() is called there whenever a purchase success is
     * posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyVipSuccess(BuyVipSuccessEvent event) {
        finish();
    }


    /**
     * The tens digit comes first, then the ones digit only when non-zero, then the suffix. For
     * example, 85 gives "8.5折", 80 gives "8折" and 5 gives "0.5折".
     */
    private String formatRebate(int rebate) {
        StringBuilder sb = new StringBuilder();
        sb.append(rebate / 10);
        int mod = rebate % 10;
        if (mod != 0) {
            sb.append(".").append(mod);
        }
        sb.append("折");
        return sb.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
