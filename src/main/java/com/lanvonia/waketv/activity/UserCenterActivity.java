/*
 * Shows the logged-in user's profile and a horizontal list of VIP sales, and sends a chosen sale
 * to a payment screen. The From value received at start goes to whichever payment screen opens and
 * comes back inside BuyVipSuccessEvent. There it decides whether this screen closes or redraws the
 * user info. EventBus delivers events to this activity from the end of onCreate until onDestroy.
 */
package com.lanvonia.waketv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.lanvonia.waketv.BaseApplication;
import com.lanvonia.waketv.R;
import com.lanvonia.waketv.adapter.UserCenterAdapter;
import com.lanvonia.waketv.api.ApiSubscriber;
import com.lanvonia.waketv.api.GsonProvider;
import com.lanvonia.waketv.api.RxHelper;
import com.lanvonia.waketv.api.WakeApi;
import com.lanvonia.waketv.bean.VipSale;
import com.lanvonia.waketv.bean.resp.UserDetailResp;
import com.lanvonia.waketv.bean.resp.VipSalesResp;
import com.lanvonia.waketv.event.BuyVipSuccessEvent;
import com.lanvonia.waketv.utils.Constant;
import com.lanvonia.waketv.utils.TimeUtil;
import com.lanvonia.waketv.utils.VersionUtils;
import com.zhy.autolayout.AutoLayoutActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户中心
 */
public class UserCenterActivity extends AutoLayoutActivity {
    private static final String TAG = "UserCenter";

    private From from;
    /**
     * Index of the focused child, saved by the drawing-order callback and returned when the last
     * drawing slot is reached.
     */
    private int focusid = 0;

    public static void start(Context context, From from) {
        Intent starter = new Intent(context, UserCenterActivity.class);
        starter.putExtra("from", from);
        context.startActivity(starter);
    }

    @BindView(R.id.image_user_header)
    CustomRoundImageView imageViewUserHeader;
    @BindView(R.id.tv_nickname)
    TextView tvUserName;
    @BindView(R.id.tv_energy_value)
    TextView tvEnergyValue;
    @BindView(R.id.tv_vip_expire_at)
    TextView tvVipExpireAt;

    @BindView(R.id.text_eula)
    TextView textEula;
    @BindView(R.id.image_logout)
    ImageView imageLogout;
    @BindView(R.id.main1LeftLine)
    ImageView leftLine;


    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private UserCenterAdapter adapter;
    private UserDetailResp userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        // Binding must come before initRecyclerView and the listeners that use the views, and the
        // adapter must exist before getVipSales delivers data into it.
        ButterKnife.bind(this);

        parseIntent();
        initRecyclerView();

        textEula.clearFocus();
        textEula.setOnClickListener(v -> WebActivity.start(UserCenterActivity.this, Constant.H5_VIP_PAY_AGREEMENT));

        initUserInfo();
        getVipSales();

        // 退出按钮获得焦点时隐藏左侧分割线
        imageLogout.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                leftLine.setVisibility(View.INVISIBLE);
            } else {
                leftLine.setVisibility(View.VISIBLE);
            }
        });
        // 退出
        imageLogout.setOnClickListener(v -> {
            WakeApi.logout().compose(RxHelper.<String>handleResp())
                    .compose(RxHelper.<String>applySchedulers())
                    .subscribe(new ApiSubscriber<String>() {
                        @Override
                        public void onNext(String s) {
                            // Only after the server accepts the logout is the cached user replaced
                            // with an empty UserDetailResp and the screen closed.
                            BaseApplication.userHelper.setUserInfoByCache(new UserDetailResp());
                            finish();
                        }
                    });
        });

        // Unregistered in onDestroy, so events reach only a live instance.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void parseIntent() {
        from = (From) getIntent().getSerializableExtra("from");
        Logger.d("from:%s", from);
    }

    private void initUserInfo() {
        userInfo = BaseApplication.userHelper.getUserInfoByCache();
        // For a logged-out user the views keep their layout defaults. The avatar loads only for a
        // non-empty URL and falls back to the default icon on error. The expiry label is
        // INVISIBLE, keeping its space, for non-VIP users.
        if (userInfo.isLogin()) {
            tvUserName.setText(userInfo.user.nickname);
            if (!TextUtils.isEmpty(userInfo.user.u_icon_url)) {
                Glide.with(this).load(userInfo.user.u_icon_url).error(R.drawable.icon_default_avatar).into(imageViewUserHeader);
            }
            tvEnergyValue.setText("能量值:" + userInfo.user_detail.ud_energy_value);
            if (userInfo.user.isVip()) {
                tvVipExpireAt.setVisibility(View.VISIBLE);
                tvVipExpireAt.setText("有效期 ：" + TimeUtil.getYMDtimes(userInfo.user.u_vip_expire_at));
            } else {
                tvVipExpireAt.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void getVipSales() {
        WakeApi.getVipSales().compose(RxHelper.<String>handleResp())
                .map(s -> GsonProvider.gson.fromJson(s, VipSalesResp.class))
                .map(resp -> resp.vipSales)
                .compose(RxHelper.<List<VipSale>>applySchedulers())
                .subscribe(new ApiSubscriber<List<VipSale>>() {
                    @Override
                    public void onNext(List<VipSale> vipSales) {
                        // Replaces the null data the adapter was created with in initRecyclerView.
                        adapter.setNewData(vipSales);
                    }
                });
    }


    private void initRecyclerView() {
        adapter = new UserCenterAdapter(R.layout.item_user_center, null);
        adapter.setEnableLoadMore(false);
        adapter.setOnOptionClickListener(vipSale -> {
            // 是否是天猫魔盒渠道
            if (VersionUtils.getUmengChannel(this).equals("tianmaomohe_market")) {
                // 计算价格
                BigDecimal price = vipSale.vip_sale_alipay_rebate == 100 ? vipSale.vip_sale_price : vipSale.vip_sale_price.multiply(new BigDecimal(vipSale.vip_sale_alipay_rebate)).divide(new BigDecimal(100));
                price = price.setScale(2, RoundingMode.HALF_UP);// 保留2位小数
                // 跳转到支付宝页面
                PayActivity_Ali.start(UserCenterActivity.this, vipSale, price.toString(), from);
            } else {
                ChoosePayPathActivity.start(UserCenterActivity.this, vipSale, from);
            }
        });
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerview.setAdapter(adapter);
        // Swaps the focused child with the last drawing slot so it is painted over its neighbours.
        // With 5 children and focus on index 1, slot 1 returns 4 and saves focusid 1, and slot 4
        // returns 1, giving 0, 4, 2, 3, 1. focusid is correct only if the focused slot is asked
        // for before the last one.
        recyclerview.setChildDrawingOrderCallback((childCount, drawingPosition) -> {
            View focusedChild = recyclerview.getFocusedChild();
            int focusPosition = recyclerview.indexOfChild(focusedChild);

            // getFocusedChild gives null when nothing is focused, and indexOfChild returns -1 for
            // it, so the natural order is kept.
            if (focusPosition == -1) {//没有具体的focusedChild
                return drawingPosition;
            } else {//具体的focusedChild
                if (focusPosition == drawingPosition) {
                    focusid = drawingPosition;
                    return childCount - 1; // 焦点所在child，放在所有child的后面
                } else if (drawingPosition == childCount - 1) {
                    return focusid; // 保存的焦点位置
                }
                return drawingPosition;
            }
        });
    }

    /**
     * Sent as a Serializable extra and returned in BuyVipSuccessEvent; onBuyVipSuccess handles all
     * four values.
     */
    public enum From {
        MAIN_USER_CENTER, // APP主界面
        LESSON_LIST_BUY_VIP, // 课程列表-》提示开通VIP
        LESSON_LIST_USER_CENTER,// 课程列表-》右边头像
        VIDEO_PALYER_BUY_VIP // 上课页面-》提示开通VIP
    }


    /*******************************************  event  ********************************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyVipSuccess(BuyVipSuccessEvent event) {
        // Purchases started from a lesson-list prompt or the player prompt close this screen;
        // those from the main screen or the lesson-list avatar keep it open and redraw the user
        // info from the cache.
        switch (event.from) {
            case LESSON_LIST_BUY_VIP:
            case VIDEO_PALYER_BUY_VIP:
                finish();
                break;
            case MAIN_USER_CENTER:
            case LESSON_LIST_USER_CENTER:
                initUserInfo();
                break;
        }
    }
}
