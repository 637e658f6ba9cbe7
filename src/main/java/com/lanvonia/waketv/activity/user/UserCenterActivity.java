/*
 * Shows the signed-in user's profile, energy, lesson and practice totals, avatar, ID and SVIP
 * state, and shows the price of one SVIP plan to users who don't have it. onCreate binds views and
 * starts one detail request. Its response is stored in UserManager before the screen is redrawn,
 * and onResume redraws from the same cached UserInfo, so both paths render from one source. The
 * three click areas open the account, settings and SVIP list screens. The pending request is held
 * in detailSubscription so onDestroy can cancel it.
 */
package com.lanvonia.waketv.activity.user;

import sylanix.sdk.ApiObserver;
import sylanix.sdk.ApiRequests;
import sylanix.sdk.GsonProvider;
import sylanix.sdk.RxTransformers;
import sylanix.sdk.TimeUtils;
import sylanix.sdk.UserManager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import com.lanvonia.waketv.R;
import com.lanvonia.waketv.activity.user.svip.SvipListActivity;
import com.lanvonia.waketv.bean.VipSale;
import com.lanvonia.waketv.bean.resp.UserDetailResp;
import com.lanvonia.waketv.bean.resp.UserInfo;
import com.lanvonia.waketv.bean.user.UserAccount;
import com.lanvonia.waketv.bean.user.UserAccountDetail;
import com.lanvonia.waketv.widget.UserInfoView;
import com.zhy.autolayout.AutoLayoutActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import rx.Subscription;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 用户个人中心
 */

public class UserCenterActivity extends AutoLayoutActivity {

    @BindView(R.id.user_info_view)
    UserInfoView userInfoView;
    @BindView(R.id.tv_energy_value)
    TextView tvEnergyValue;
    @BindView(R.id.un_participated_lesson_amount_tv)
    TextView unParticipatedLessonAmountTv;
    @BindView(R.id.practiced_amount_tv)
    TextView practicedAmountTv;
    @BindView(R.id.account_head_iv)
    CircleImageView accountHeadIv;
    @BindView(R.id.account_id_tv)
    TextView accountIdTv;
    @BindView(R.id.vip_expire_tv)
    TextView vipExpireAtTv;
    @BindView(R.id.vip_price_tv)
    TextView vipPriceTv;
    @BindView(R.id.vip_show_price_tv)
    TextView vipShowPriceTv;
    @BindView(R.id.vip_notice_tv)
    TextView vipNoticeTv;
    @BindView(R.id.vip_price_layout)
    LinearLayout vipPriceLayout;

    /**
     * Handle to the single detail request, kept only so onDestroy can cancel it.
     */
    private Subscription detailSubscription;

    /**
     * 启动用户个人中心
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, UserCenterActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        // Binding must come before loadUserDetail and any refresh, because every @BindView field
        // is null until then.
        ButterKnife.bind(this);
        initViews();
        loadUserDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again each time the user returns from the account, settings or
        // SVIP screens, so the cached user data is redrawn whenever the screen comes back.
        refreshUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A detail request still pending is dropped, so it touches no view of the closed screen.
        if (detailSubscription != null && !detailSubscription.isUnsubscribed()) {
            detailSubscription.unsubscribe();
        }
    }

    /**
     * 刷新用户信息
     */
    private void refreshUserInfo(){
        userInfoView.refreshLoginState();
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // Reads user and user_detail straight from the cached UserInfo with no null check, so
        // UserManager must already hold both.
        UserAccount user = userInfo.user;
        UserAccountDetail user_detail = userInfo.user_detail;
        tvEnergyValue.setText(String.valueOf(user_detail.ud_energy_value));
        unParticipatedLessonAmountTv.setText(String.format("%s课", user_detail.un_participated_lesson_amount));
        // practiced seconds shown as hours, rounded up to two decimals
        float value = Float.valueOf(user_detail.ud_practiced_amount)/3600f;
        // Going through String.valueOf keeps the float's short decimal form. For 360 s the float
        // is 0.1f, read as "0.1" and kept at 0.1, while the double constructor would see
        // 0.10000000149… and round up to 0.11. doubleValue then drops trailing zeros, so 5400 s
        // shows "1.5h" and 3601 s shows "1.01h".
        double result = new BigDecimal(String.valueOf(value)).setScale(2, RoundingMode.UP).doubleValue();
        practicedAmountTv.setText(String.format("%sh", result));

        Glide.with(this).load(user.u_icon_url).dontAnimate().centerCrop().placeholder(R.drawable.icon_default_avatar).into(accountHeadIv);
        accountIdTv.setText(String.format("ID:%s", user.wid));
        // SVIP users see only the expiry date; other users see only the price block that
        // showHomeData fills.
        if (user.isSVIP()){
            vipExpireAtTv.setVisibility(View.VISIBLE);
            vipPriceLayout.setVisibility(View.GONE);
            vipExpireAtTv.setText(TimeUtils.formatDate(userInfo.user.u_svip_expire_at) + "到期");
        }else {
            vipExpireAtTv.setVisibility(View.GONE);
            vipPriceLayout.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.user_center_account_layout, R.id.user_center_setting_layout,R.id.user_center_svip_layout})
    public void onLayoutClick(View v){
        // Dispatches on the clicked view's id, so one handler serves all three areas listed in
        // @OnClick; an id outside the switch does nothing.
        switch (v.getId()){
            case R.id.user_center_account_layout:
                AccountActivity.start(this);
                break;
            case R.id.user_center_setting_layout:
                SettingActivity.start(this);
                break;
            case R.id.user_center_svip_layout:
                SvipListActivity.launch(this);
                break;
        }
    }

    private void initViews() {
    }

    private void loadUserDetail(){
        // The parsed response updates UserManager in doOnNext before it is narrowed to its home
        // part, so refreshUserInfo, called from onNext, already reads the new user data.
        detailSubscription = ApiRequests.fetchUbidInfo()
                .compose(RxTransformers.unwrapApiResp())
                .map(json -> GsonProvider.gson.fromJson(json, UserDetailResp.class))
                .doOnNext(resp -> UserManager.getInstance().updateUser(resp.user, resp.user_detail))
                .map(resp -> resp.home)
                .compose(RxTransformers.ioToMain())
                .subscribe(new ApiObserver<UserDetailResp.UserDetailHome>() {
                    @Override
                    public void onNext(UserDetailResp.UserDetailHome home) {
                        // Home data is drawn first, then the user fields, which decide whether the
                        // price block filled here is visible.
                        showHomeData(home);
                        refreshUserInfo();
                    }
                });
    }

    /** 设置用户详情页首页数据展示 */
    private void showHomeData(UserDetailResp.UserDetailHome home){
        // With no home data or no offers, the price, original price and notice views keep whatever
        // they showed before.
        if (home == null || home.svipSales == null || home.svipSales.isEmpty()) return;
        // show the third offer if present, otherwise the last one available
        VipSale targetSvip;
        if (home.svipSales.size() >= 3){
            targetSvip = home.svipSales.get(2);
        }else if (home.svipSales.size() == 2){
            targetSvip = home.svipSales.get(1);
        }else {
            targetSvip = home.svipSales.get(0);
        }
        vipPriceTv.setText(String.format("¥%s", targetSvip.svip_sale_price.toPlainString()));
        // Strike-through is added to the existing paint flags, so the others stay on.
        vipShowPriceTv.getPaint().setFlags(vipShowPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The original price is printed in its default string form, while the sale price uses
        // toPlainString, which avoids exponent notation.
        vipShowPriceTv.setText(String.format("¥%s", targetSvip.svip_sale_show_price));
        vipNoticeTv.setText(home.notice);
    }


}
