/*
 * Runs the main TV screen, where four tab radio buttons choose a lesson category and a horizontal
 * grid with two rows shows that category's lessons, with the focused card's background image drawn
 * behind it. onCreate binds the views, sets up the grid and the tab listeners, and then starts one
 * of two requests. A device login runs when a user is saved, and an app config fetch runs
 * otherwise. Both paths check the first tab when their request ends, and that check starts the
 * first lesson load through onCheckedChanged. The TV info response fills the splash ad cache and
 * drives the update check. EventBus events for purchases, user changes and exit reload the tab
 * that is checked.
 */
package com.lanvonia.waketv.activity.main;

import sylanix.sdk.ErrorLogger;
import sylanix.sdk.SplashAdCache;
import sylanix.sdk.LessonPreviewListener;
import sylanix.sdk.ApiObserver;
import sylanix.sdk.GsonProvider;
import sylanix.sdk.RxTransformers;
import sylanix.sdk.ApiRequests;
import sylanix.sdk.ChannelHelper;
import sylanix.sdk.UserManager;
import sylanix.sdk.PermissionConfig;
import sylanix.sdk.ToastUtils;
import sylanix.sdk.PermissionDenied;
import sylanix.sdk.PermissionHelper;
import sylanix.sdk.PermissionGranted;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import com.pili.pldroid.player.PLNetworkManager;
import com.umeng.analytics.MobclickAgent;
import com.lanvonia.waketv.R;
import com.lanvonia.waketv.activity.entry.LoginActivity;
import com.lanvonia.waketv.activity.user.svip.SvipListActivity;
import com.lanvonia.waketv.adapter.MainAdapter;
import com.lanvonia.waketv.bean.ADBean;
import com.lanvonia.waketv.bean.Lesson;
import com.lanvonia.waketv.bean.resp.DirectLoginResp;
import com.lanvonia.waketv.bean.resp.GetLessonsResp;
import com.lanvonia.waketv.bean.resp.TVInfoResp;
import com.lanvonia.waketv.bean.resp.UserInfo;
import com.lanvonia.waketv.event.BuyVipSuccessEvent;
import com.lanvonia.waketv.event.ExitEvent;
import com.lanvonia.waketv.event.FinishEvent;
import com.lanvonia.waketv.manager.UpdateManager;
import com.lanvonia.waketv.utils.VersionUtils;
import com.lanvonia.waketv.widget.TextSizeChangeRadioButton;
import com.lanvonia.waketv.widget.UserInfoView;
import com.zhy.autolayout.AutoLayoutActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

/**
 * Registers itself as the checked-change listener of all four tabs, so checking a tab is the
 * single place where a category switch begins.
 */
public class MainActivity extends AutoLayoutActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.user_info_view)
    UserInfoView userInfoView;
    @BindView(R.id.radio0)
    TextSizeChangeRadioButton radio0;
    @BindView(R.id.radio1)
    TextSizeChangeRadioButton radio1;
    @BindView(R.id.radio2)
    TextSizeChangeRadioButton radio2;
    @BindView(R.id.radio3)
    TextSizeChangeRadioButton radio3;
    @BindView(R.id.image_bg)
    ImageView imageBg;
    @BindView(R.id.open_svip_banner)
    Button openVipBtn;
    @BindView(R.id.svip_banner)
    Button vipDaysBtn;

    @BindView(R.id.rv_main)
    RecyclerView rvMain;
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place and never
     * reassigned; the grid reflects changes only after notifyDataSetChanged.
     */
    private MainAdapter adapter;
    /**
     * Keeps the lesson request that is in flight, so a new tab choice can cancel it before its
     * results arrive.
     */
    private Subscription lessonSubscription;
    private List<Lesson> lessons = new ArrayList<>();

    /**
     * Time in milliseconds of the last back press that showed the exit hint; it is zero until the
     * first press.
     */
    long lastBackPressTime;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set and bound before setupRecyclerView and loadContent run, because
        // both use the bound view fields.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setupRecyclerView();
        loadContent();
        EventBus.getDefault().register(this);
        requestPhonePermission();
    }

    /**
     * 使用 dns 缓存
     */
    private void initDnsCache() {
        try {
            String[] hostnames = {"w22.api.example", "w15.api.example"};
            PLNetworkManager.getInstance().startDnsCacheService(this, hostnames);
        } catch (IOException e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Each tab gets the shared key and focus listeners, so moving focus onto a tab checks it, and
     * checking it loads lessons through onCheckedChanged.
     */
    private void bindRadioButton(RadioButton button) {
        button.setOnKeyListener(keyListener);
        button.setOnFocusChangeListener(focusChangeListener);
        button.setOnCheckedChangeListener(this);
    }

    private void setupRecyclerView() {
        adapter = new MainAdapter(this, lessons);
        adapter.setFocusListener(new LessonPreviewListener() {
            @Override
            public void onPreview(@Nullable String loadingBgUrl) {
                // A null URL hides the backdrop, so a card without a background does not keep
                // showing the previous card's image.
                if (loadingBgUrl == null) {
                    imageBg.setVisibility(View.INVISIBLE);
                } else {
                    imageBg.setVisibility(View.VISIBLE);
                    Glide.with(MainActivity.this).load(loadingBgUrl).centerCrop().into(imageBg);
                }
            }
        });
        // Swaps draw positions so the focused card is drawn last and appears on top of its
        // neighbours. With 5 children and focus at index 1, position 1 returns 4 and position 4
        // returns the saved 1, so the draw order is 0,4,2,3,1. savedIndex depends on the focused
        // position being asked for before the last position in the same pass.
        rvMain.setChildDrawingOrderCallback(new RecyclerView.ChildDrawingOrderCallback() {
            private int savedIndex;
            private View focusedChild;
            private int focusedIndex;
            @Override
            public int onGetChildDrawingOrder(int childCount, int i) {
                // 获得焦点的 item 最后绘制, 显示在最上层
                focusedChild = rvMain.getFocusedChild();
                focusedIndex = rvMain.indexOfChild(focusedChild);
                // -1 means no grid child has focus, for example while a tab is focused, so the
                // natural order is kept.
                if (focusedIndex == -1) {
                    return i;
                } else if (focusedIndex == i) {
                    savedIndex = i;
                    return childCount - 1;
                } else if (i == childCount - 1) {
                    return savedIndex;
                }
                return i;
            }
        });
        rvMain.setAdapter(adapter);
        // In horizontal orientation the span count of 2 counts rows, so the lessons fill two rows
        // and scroll sideways.
        rvMain.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false));
        bindRadioButton(radio0);
        bindRadioButton(radio1);
        bindRadioButton(radio2);
        bindRadioButton(radio3);
    }

    private void loadContent() {
        // A saved login takes the device login path, whose response also carries TV info;
        // otherwise only the config is fetched and the UI shows the logged-out state.
        if (UserManager.getInstance().isLogin()) {
            loginDirect();
        } else {
            loadTvInfo();
        }
    }

    private void loginDirect() {
        // The envelope is unwrapped and the combined login response is parsed before the switch to
        // the main thread, so the callbacks below touch views safely.
        ApiRequests.postDeviceDetail()
                .compose(RxTransformers.unwrapApiResp())
                .map(DirectLoginResp::parse)
                .compose(RxTransformers.ioToMain())
                .subscribe(new ApiObserver<DirectLoginResp>() {
                    @Override
                    public void onNext(DirectLoginResp resp) {
                        // saveUserInfo also refreshes the header and the VIP buttons, so the new
                        // account shows before the TV info is handled.
                        saveUserInfo(resp.userInfo);
                        handleTvInfo(resp.tvInfoResp);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The default tab is checked on error as well as on completion, so the
                        // first lesson load happens whatever the outcome of this request.
                        checkDefaultTab();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        checkDefaultTab();
                    }
                });
    }

    private void loadTvInfo() {
        refreshUserInfo(); // 这里把 UI 层一起刷新了.
        // The config JSON is parsed with the shared Gson instance into the same TVInfoResp type
        // that the login path uses.
        ApiRequests.fetchAppConfig()
                .compose(RxTransformers.unwrapApiResp())
                .map(s -> GsonProvider.gson.fromJson(s, TVInfoResp.class))
                .compose(RxTransformers.ioToMain())
                .subscribe(new ApiObserver<TVInfoResp>() {
                    @Override
                    public void onNext(TVInfoResp tvInfoResp) {
                        handleTvInfo(tvInfoResp);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        checkDefaultTab();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        checkDefaultTab();
                    }
                });
    }

    /**
     * 选中默认的主页 tab
     */
    private void checkDefaultTab() {
        // setChecked(true) on a tab that is already checked does not fire the checked-change
        // listener, so calling this again does not reload lessons.
        radio0.setChecked(true);
    }

    private void saveUserInfo(@Nullable UserInfo userInfo) {
        // A null user leaves both the stored user and the UI as they were.
        if (userInfo == null) {
            return;
        }
        UserManager.getInstance().saveUserInfo(userInfo);
        refreshUserInfo();
    }

    private void handleTvInfo(@Nullable TVInfoResp resp) {
        if (resp == null) {
            return;
        }
        // A missing splash ad still saves an empty ADBean, so every non-null response writes to
        // the cache.
        if (resp.kaipingAd != null) {
            SplashAdCache.save(resp.kaipingAd);
        } else {
            SplashAdCache.save(new ADBean());
        }
        checkForUpdate(resp);
    }

    /**
     * 检测更新
     */
    private void checkForUpdate(TVInfoResp resp) {
        String serverVersion = resp.androidtv_version;
        String currentVersion = VersionUtils.getCurrentVersionName(this);
        // The update flow starts only when the version helper reports the server version as newer
        // and that version string is non-empty.
        if (VersionUtils.hasNewVersion(currentVersion, serverVersion)
                && !TextUtils.isEmpty(serverVersion)) {
            new UpdateManager(this, resp).checkUpdate();
        }
    }

    private void refreshUserInfo() {
        userInfoView.refreshLoginState();
        updateVipButtons();
    }

    private boolean confirmExit() {
        // Double-press to exit: a press more than 2000 ms after the recorded time shows the hint,
        // records the time and returns false, while a press within 2000 ms returns true. Presses
        // at t=10000 and t=11500 exit, but presses at t=10000 and t=12500 both show the hint.
        // Because the field starts at zero, the very first press always shows the hint.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils.showShortSafe("再按一次退出程序");
            lastBackPressTime = System.currentTimeMillis();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecked callbacks are ignored, so only the tab that becomes checked starts a load.
        if (!isChecked) return;
        int type;
        // Maps each tab to the server's lesson type: radio0 to 0, radio1 to 2, radio2 to 4 and
        // radio3 to 3. Unknown ids fall back to 0, and restoreCheckedTab repeats the same mapping.
        switch (buttonView.getId()) {
            case R.id.radio1:
                type = 2;
                break;
            case R.id.radio2:
                type = 4;
                break;
            case R.id.radio3:
                type = 3;
                break;
            case R.id.radio0:
            default:
                type = 0;
                break;
        }
        loadLessons(type);
    }

    @Override
    public void onBackPressed() {
        boolean shouldExit = confirmExit();
        if (shouldExit) {
            super.onBackPressed();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 统计生命周期回调
    ///////////////////////////////////////////////////////////////////////////
    @Override
    protected void onPause() {
        // The analytics agent's pause and resume calls are paired with the activity lifecycle so
        // each session is counted.
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Passes the results to PermissionHelper; the annotated handlers below carry the same
		// request code 100 that requestPhonePermission uses.
		PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from another activity, such as login or the SVIP list, may change the login
        // and VIP state, so the header and VIP buttons are redrawn.
        refreshUserInfo();
    }

    /**
     * Returning true consumes DPAD_RIGHT on a tab while the list is empty, so focus cannot move
     * into an empty grid. Other keys, and DPAD_RIGHT once lessons are loaded, go on to normal
     * focus handling.
     */
    private View.OnKeyListener keyListener = (v, keyCode, event) -> keyCode == KeyEvent.KEYCODE_DPAD_RIGHT &&
            (adapter == null || lessons == null || lessons.size() == 0);
    private View.OnFocusChangeListener focusChangeListener = (v, hasFocus) -> {
        // Focusing a tab checks it, so D-pad moves between tabs switch the category without a
        // confirm press.
        if (hasFocus) {
            ((TextSizeChangeRadioButton) v).setChecked(true);
        }
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Menu and TV contents-menu keys are consumed here before any view receives them; all
        // other keys follow normal dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU || event.getKeyCode() == KeyEvent.KEYCODE_TV_CONTENTS_MENU) {
            Log.e("okhttputils","-------dispatchKeyEvent---------");
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_TV_CONTENTS_MENU) {
            Log.e("okhttputils","---------onKeyDown------------");
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Shows a short toast and logs whenever the options menu opens, then keeps the default
        // behaviour.
        ToastUtils.showShortSafe("菜单键");
        Log.e("okhttputils","---------onMenuOpened------------");
        return super.onMenuOpened(featureId, menu);
    }

    /**
     * 根据 user info 和会员情况显示或隐藏
     */
    private void updateVipButtons() {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // Logged out or not SVIP: only the open button shows. SVIP: the open button is hidden, 0
        // remaining days shows an expiry-soon label, values up to 10 show the count (7 gives a
        // label with 7 days), and values above 10 hide the label.
        if (!UserManager.getInstance().isLogin()) {
            openVipBtn.setVisibility(View.VISIBLE);
            vipDaysBtn.setVisibility(View.INVISIBLE);
        } else {
            if (UserManager.getInstance().isSvip()) {
                openVipBtn.setVisibility(View.INVISIBLE);
                int svipRestDays = userInfo.user.getSvipRestDays();
                if (svipRestDays == 0) {
                    vipDaysBtn.setText("超级VIP即将过期");
                    vipDaysBtn.setVisibility(View.VISIBLE);
                } else if (svipRestDays <= 10) {
                    vipDaysBtn.setText("超级VIP权限剩余" + svipRestDays + "天");
                    vipDaysBtn.setVisibility(View.VISIBLE);
                } else {
                    vipDaysBtn.setVisibility(View.INVISIBLE);
                }
            } else {
                openVipBtn.setVisibility(View.VISIBLE);
                vipDaysBtn.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void clickOpenVip(View v) {
        // Logged-out users go to login first, and logged-in users go straight to the SVIP list.
        if (!UserManager.getInstance().getUserInfo().isLogin()) {
            LoginActivity.start((Context) this);
        } else {
            SvipListActivity.launch(this);
        }
    }

    public void clickVipDays(View v) {
        SvipListActivity.launch(this);
    }

    private void requestPhonePermission() {
        // READ_PHONE_STATE is requested with code 100 only on the Tianmao channel, and only when
        // PermissionConfig reports it is needed.
        if (ChannelHelper.isTianmaoChannel()) {
            if (PermissionConfig.getInstance().isPhoneStatePermissionNeeded()) {
                PermissionHelper.requestPermissions(this, 100,
                        new String[]{"android.permission.READ_PHONE_STATE"});
            }
        }

    }

    @PermissionGranted(requestCode = 100)
    public void onPermissionGranted() {
    }

    @PermissionDenied(requestCode = 100)
    public void onPermissionDenied() {

    }

    /**
     * 恢复 checked tab 并重新加载课程
     */
    private void restoreCheckedTab() {
        // Null views mean the bindings are gone, so the event is ignored.
        if (radio0 == null || radio1 == null || radio2 == null || radio3 == null) return;
        // setChecked(true) on a tab that is already checked fires no callback, so the matching
        // lessons are loaded directly here. If no tab is checked yet, nothing loads.
        if (radio0.isChecked()) {
            radio0.setChecked(true);
            radio0.setFocusable(true);
            loadLessons(0);
        } else if (radio1.isChecked()) {
            radio1.setChecked(true);
            radio1.setFocusable(true);
            loadLessons(2);
        } else if (radio2.isChecked()) {
            radio2.setChecked(true);
            radio2.setFocusable(true);
            loadLessons(4);
        } else if (radio3.isChecked()) {
            radio3.setChecked(true);
            radio3.setFocusable(true);
            loadLessons(3);
        }
    }

    private void loadLessons(int tabType) {
        // adapter is null only before setupRecyclerView has run.
        if (adapter == null) {
            return;
        }
        // The grid is emptied at once so cards from the previous tab are not shown while the new
        // request runs.
        lessons.clear();
        adapter.notifyDataSetChanged();
        // Cancelling the older request keeps a slow earlier response from overwriting the new
        // tab's lessons.
        if (lessonSubscription != null && !lessonSubscription.isUnsubscribed()) {
            lessonSubscription.unsubscribe();
        }
        lessonSubscription =
                ApiRequests.fetchLessonList(tabType)
                        .compose(RxTransformers.unwrapNewApiResp())
                        .map(s -> GsonProvider.gson.fromJson(s, GetLessonsResp.class))
                        .compose(RxTransformers.ioToMain())
                        .subscribe(new ApiObserver<GetLessonsResp>() {
                            @Override
                            public void onNext(GetLessonsResp resp) {
                                // Replaces the contents in place, because the adapter keeps
                                // reading this same list object.
                                lessons.clear();
                                lessons.addAll(resp.lessonList);
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // On failure the grid stays empty and a short retry hint is shown.
                                ToastUtils.showShortSafe("数据加载失败，请稍后重试");
                            }
                        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishEvent event) {
        // Any FinishEvent closes this screen.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BuyVipSuccessEvent(BuyVipSuccessEvent event) {
        // Only purchases with productType 1 reload the current tab.
        if (event.productType == 1) {
            restoreCheckedTab();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEventMainThread(UserInfo userInfo) {
        // A UserInfo posted on the bus reloads the tab that is checked.
        restoreCheckedTab();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEventMainThread(ExitEvent event) {
        restoreCheckedTab();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // After unregistering, the whole app process is ended, so leaving this screen also stops
        // every other component running in the process.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
