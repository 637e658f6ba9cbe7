/*
 * Lists SVIP plans for purchase beside an intro image, and shows either the user's remaining SVIP
 * days and expiry date or a buy label. onCreate builds the horizontal list and the status from
 * cached UserManager data, fetches the plan list and intro picture, then registers with EventBus.
 * Tapping a plan turns it into a Product and passes it to PurchaseHelper; a later
 * BuyVipSuccessEvent closes the screen. onDestroy unregisters and cancels the pending requests
 * held in the shared CompositeSubscription.
 */
package com.lanvonia.waketv.activity.user.svip;

import sylanix.sdk.ApiObserver;
import sylanix.sdk.ApiRequests;
import sylanix.sdk.GsonProvider;
import sylanix.sdk.PurchaseHelper;
import sylanix.sdk.RxTransformers;
import sylanix.sdk.SpaceItemDecoration;
import sylanix.sdk.SvipSaleAdapter;
import sylanix.sdk.TimeUtils;
import sylanix.sdk.UserManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvonia.waketv.R;
import com.lanvonia.waketv.bean.Product;
import com.lanvonia.waketv.bean.VipSale;
import com.lanvonia.waketv.bean.resp.SvipListResp;
import com.lanvonia.waketv.bean.user.UserAccount;
import com.lanvonia.waketv.event.BuyVipSuccessEvent;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 超级会员（SVIP）的列表页面
 */

public class SvipListActivity extends AutoLayoutActivity implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.svip_list_left_image)
    ImageView svipListLeftImage;
    @BindView(R.id.svip_rest_days_tv)
    TextView svipRestDaysTv;
    @BindView(R.id.svip_expire_at_tv)
    TextView svipExpireAtTv;
    @BindView(R.id.svip_expire_layout)
    LinearLayout svipExpireLayout;
    @BindView(R.id.buy_svip_label_tv)
    TextView buySvipLabelTv;
    @BindView(R.id.svip_recycler)
    RecyclerView svipRecycler;

    private SvipSaleAdapter adapter;
    /**
     * Collects every request started here so onDestroy can cancel them all at once.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * 启动svip列表页
     */
    public static void launch(Context context){
        context.startActivity(new Intent(context, SvipListActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_svip_list);
        ButterKnife.bind(this);
        setupViews();
        loadSvipList();
        // Registration comes last in onCreate and is undone first in onDestroy, so onBuyVipSuccess
        // is delivered only while the activity is alive.
        EventBus.getDefault().register(this);
    }

    /**
     * 设置视图
     */
    private void setupViews(){
        setupRecycler();
        // The status is read once from UserManager's cached data and is not redrawn when the plan
        // list arrives.
        refreshSvipStatus();
    }

    /**
     * 设置说明图
     */
    private void showIntroPicture(String picUrl){
        Glide.with(this)
                .load(picUrl)
                .centerCrop()
                .placeholder(R.drawable.svip_list_left_image_holder)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(svipListLeftImage);
    }

    /**
     * 设置SVIP列表
     */
    public void setupRecycler(){
        // Plans scroll sideways in a single row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        svipRecycler.setLayoutManager(layoutManager);
        svipRecycler.addItemDecoration(new SpaceItemDecoration(20, 0));
        adapter = new SvipSaleAdapter();
        // The activity itself handles taps, through onItemClick.
        adapter.setOnItemClickListener(this);
        svipRecycler.setAdapter(adapter);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is read from the field adapter rather than the parameter; both refer to the
        // adapter set in setupRecycler. The cast assumes every item is a VipSale, which is what
        // showSvipSales supplies.
        Product product = Product.from((VipSale) this.adapter.getItem(position));
        PurchaseHelper.buy(this, product);
    }

    /**
     * 刷新SVIP状态
     */
    public void refreshSvipStatus(){
        if (UserManager.getInstance().isSvip()){
            svipExpireLayout.setVisibility(View.VISIBLE);
            buySvipLabelTv.setVisibility(View.GONE);
            UserAccount account = UserManager.getInstance().getUserInfo().user;
            svipRestDaysTv.setText(String.format("%s天", account.getSvipRestDays()));
            // The stored expiry is multiplied by 1000L to get milliseconds, and the long literal
            // keeps the product in long arithmetic: 86400 becomes 86400000.
            String expireTime = TimeUtils.formatWithPattern(account.u_svip_expire_at*1000L, "yyyy-MM-dd");
            svipExpireAtTv.setText(String.format("有效期 至 %s", expireTime));
        }else {
            svipExpireLayout.setVisibility(View.GONE);
            buySvipLabelTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置SVIP销售列表
     */
    public void showSvipSales(List<VipSale> svipSales){
        // setNewData replaces the whole list rather than appending, so a repeated load does not
        // duplicate plans.
        adapter.setNewData(svipSales);
    }

    /** 加载SVIP列表 */
    public void loadSvipList(){
        Subscription subscription =
                ApiRequests.fetchSvipList()
                .compose(RxTransformers.unwrapApiResp())
                .map(json -> GsonProvider.gson.fromJson(json, SvipListResp.class))
                .compose(RxTransformers.ioToMain())
                .subscribe(new ApiObserver<SvipListResp>() {
                    @Override
                    public void onNext(SvipListResp resp) {
                        showIntroPicture(resp.svipIntroPicUrl);
                        showSvipSales(resp.svipSales);
                    }
                });
        // The request is added to subscriptions so onDestroy can cancel it if the response has not
        // arrived.
        subscriptions.add(subscription);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The hasSubscriptions check skips the call when the composite holds nothing.
        if (subscriptions.hasSubscriptions() && !subscriptions.isUnsubscribed()){
            subscriptions.unsubscribe();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyVipSuccess(BuyVipSuccessEvent event){
        // ThreadMode.MAIN delivers this on the main thread, so finish runs on the UI thread
        // whatever thread posted the event.
        finish();
    }
}
