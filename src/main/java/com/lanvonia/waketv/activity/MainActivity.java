/*
 * Drives a TV-style main screen: a left column of three category buttons, a two-row horizontal
 * lesson grid, and a header with login and user-center entries, an avatar and a nickname. The
 * three buttons share one MainInterfaceDownload. Its lesson listener rebuilds the grid adapter on
 * the UI thread, and the buttons call back through NotifyData.clear to empty the shared
 * lessonList. At startup it either re-logs in the cached user, which returns a two-element JSON
 * array of user info and TV info, or fetches TV info alone; both paths cache the splash ad, check
 * for an app update and refresh the header. onResume re-reads the cached user to switch the header
 * between logged-in and logged-out states, and a FinishEvent or a double back press closes the
 * screen.
 */
package com.lanvonia.waketv.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.orhanobut.logger.Logger;
import com.pili.pldroid.player.PLNetworkManager;
import com.umeng.analytics.MobclickAgent;
import com.lanvonia.waketv.BaseApplication;
import com.lanvonia.waketv.R;
import com.lanvonia.waketv.adapter.MainRecyclerViewAdapter;
import com.lanvonia.waketv.api.ApiSubscriber;
import com.lanvonia.waketv.api.GsonProvider;
import com.lanvonia.waketv.api.RxHelper;
import com.lanvonia.waketv.api.WakeApi;
import com.lanvonia.waketv.bean.ADBean;
import com.lanvonia.waketv.bean.Lesson;
import com.lanvonia.waketv.bean.resp.TVInfoResp;
import com.lanvonia.waketv.bean.resp.UserDetailResp;
import com.lanvonia.waketv.event.FinishEvent;
import com.lanvonia.waketv.manager.UpdateManager;
import com.lanvonia.waketv.utils.GrowingIoUtils;
import com.lanvonia.waketv.utils.MainInterfaceDownload;
import com.lanvonia.waketv.utils.VersionUtils;
import sylanix.sdk.SplashAdCache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements NotifyData so the category buttons can empty the grid, and OnFocusChangeListener for
 * the two middle header buttons.
 */
public class MainActivity extends AppCompatActivity implements View.OnFocusChangeListener,
        CustomImageButton.NotifyData {
    private ImageView headRoundPic;
    private ImageView imageBg;
    public RecyclerView rvMain;
    private MainInterfaceDownload encodeMessage;
    private RelativeLayout layoutMain;
    private TextView nameTextView;
    /**
     * The same list instance is handed to every adapter built in the lesson listener. It is
     * cleared and refilled in place and never reassigned, so each adapter sees the new contents
     * after notifyDataSetChanged.
     */
    private List<Lesson> lessonList;
    private MainRecyclerViewAdapter adapter01;
    private String u_icon_url, nickname, token;
    /**
     * Epoch milliseconds of the last "press again to exit" prompt; it starts at 0, so the first
     * back press always prompts.
     */
    long exitTime;
    private long id;
    /**
     * mainClassNum comes from the listener's classifyNum and is passed to each new adapter; the
     * screen sizes come from intent extras and default to 0 when absent.
     */
    private int mainClassNum, screenWidth, screenHeight;
    private CustomImageButton btn01, btn02, btn03;
    private ImageView midLogin1, midLogout1, rightLineiv, leftLineiv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);

        // 为播放域名启动DNS缓存服务
        try {
            // These playback domains are registered with the PLDroid DNS cache service before any
            // playback; an IOException is only printed and startup continues.
            String[] plDoMain = {"w22.media.example", "w15.media.example"};
            PLNetworkManager.getInstance().startDnsCacheService(this, plDoMain);
        } catch (IOException e) {
            e.printStackTrace();
        }
        init();

        //注册EventBus
        EventBus.getDefault().register(this);
    }

    private void init() {
        // Missing extras give 0, and that 0 is passed unchanged to the buttons and the adapter.
        screenWidth = getIntent().getIntExtra("screenWidth", 0);
        screenHeight = getIntent().getIntExtra("screenHeight", 0);
        layoutMain = (RelativeLayout) findViewById(R.id.main_layout);//主界面大布局
        imageBg = (ImageView) findViewById(R.id.image_bg);//主界面背景图
        encodeMessage = new MainInterfaceDownload();
        lessonList = new ArrayList<Lesson>();
        // The adapter rebuild goes through runOnUiThread, so the view changes happen on the main
        // thread whichever thread the listener fires on.
        encodeMessage.setOnLesssonListener((lessons, classifyNum) ->
                runOnUiThread(() -> {
                        mainClassNum = classifyNum;
                        //再更新Adapter
                        adapter01 = new MainRecyclerViewAdapter(MainActivity.this, MainActivity.this, lessonList, mainClassNum, screenWidth, screenHeight);
                        rvMain.setChildDrawingOrderCallback(adapter01);
                        rvMain.setAdapter(adapter01);
                        // Only a non-empty result replaces the list contents. For example, 6
                        // lessons clear the list, add all 6 and trigger one notify.
                        if (null != lessons && lessons.size() > 0) {
                            lessonList.clear();
                            lessonList.addAll(lessons);
                            adapter01.notifyDataSetChanged();
                        }
                 }));

        //设置RecyclerView
        rvMain = (RecyclerView) findViewById(R.id.rv_main);

        // When the grid gains focus but has no adapter or no lessons, focus is dropped at once, so
        // D-pad navigation cannot rest on an empty grid.
        rvMain.setOnFocusChangeListener((view1, b) -> {
            if (b) {
                if (null == adapter01 || null == lessonList || lessonList.size() == 0) {
                    rvMain.clearFocus();
                }
            }
        });

        // With HORIZONTAL orientation the span count of 2 means two rows, and the grid scrolls
        // sideways.
        rvMain.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false));

        //设置主界面左侧删格详情
        btn01 = (CustomImageButton) findViewById(R.id.custom_IB1);
        btn02 = (CustomImageButton) findViewById(R.id.custom_IB2);
        btn03 = (CustomImageButton) findViewById(R.id.custom_IB3);
        btn01.setEncodeMessage(encodeMessage, screenWidth, screenHeight);
        btn02.setEncodeMessage(encodeMessage, screenWidth, screenHeight);
        btn03.setEncodeMessage(encodeMessage, screenWidth, screenHeight);
        btn01.setText("基础课程");
        btn02.setText("冥想放松");
        btn03.setText("名师课坊");
        btn01.setColor(Color.WHITE);
        btn02.setColor(Color.WHITE);
        btn03.setColor(Color.WHITE);
        btn01.focusScaleText();
        btn02.focusScaleText();
        btn03.focusScaleText();
        btn01.setNotifyData(this);
        btn02.setNotifyData(this);
        btn03.setNotifyData(this);
        // btn01 starts focused, so only the other two buttons get the unfocused text size here.
        btn01.requestFocus();
        btn02.setTextSize((int) this.getResources().getDimension(R.dimen.MainActivity_radioButtonTextSize_noFocus));
        btn03.setTextSize((int) this.getResources().getDimension(R.dimen.MainActivity_radioButtonTextSize_noFocus));

        // Returning true consumes DPAD_RIGHT while the grid has no adapter or no lessons, so focus
        // cannot move right into an empty grid. Any other key, or DPAD_RIGHT once lessons are
        // loaded, falls through to default handling.
        btn01.setOnKeyListener((v, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (null == adapter01 || null == lessonList || lessonList.size() == 0) {
                        return true;
                    } else {
                        return false;
                    }
                }
                return false;
        });
        // Same right-key rule as the first button.
        btn02.setOnKeyListener((v, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (null == adapter01 || null == lessonList || lessonList.size() == 0) {
                        return true;
                    } else {
                        return false;
                    }
                }
                return false;
        });
        // Same right-key rule as the first button.
        btn03.setOnKeyListener((v, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (null == adapter01 || null == lessonList || lessonList.size() == 0) {
                        return true;
                    } else {
                        return false;
                    }
                }
                return false;
        });

        rightLineiv = (ImageView) findViewById(R.id.main1RightLine);
        leftLineiv = (ImageView) findViewById(R.id.main1LeftLine);
        headRoundPic = (ImageView) findViewById(R.id.main1_headportrait_pic);
        nameTextView = (TextView) findViewById(R.id.main1_nickname);
        midLogin1 = (ImageView) findViewById(R.id.login);
        midLogout1 = (ImageView) findViewById(R.id.logout1);
        // Both header buttons share this activity's onFocusChange, which toggles the divider
        // lines.
        findViewById(R.id.login).setOnFocusChangeListener(this);//中部添加了两个按钮的焦点改变监听
        findViewById(R.id.logout1).setOnFocusChangeListener(this);

        UserDetailResp userInfo = BaseApplication.userHelper.getUserInfoByCache();
        // The cached login state picks the startup request: directLogin for a logged-in user,
        // getCurrentVersion otherwise.
        if (userInfo.isLogin()) {
            WakeApi.directLogin()
                    .compose(RxHelper.handleResp())
                    .compose(RxHelper.applySchedulers())
                    .subscribe(new ApiSubscriber<String>() {
                        @Override
                        public void onNext(String s) {
                            Logger.json(s);
                            // An empty response skips all handling and leaves the header as it
                            // was.
                            if (!TextUtils.isEmpty(s)) {
                                handleUserInfoAndAd(s);
                                refreshView();
                            }
                        }
                    });
        } else {
            WakeApi.getCurrentVersion()
                    .compose(RxHelper.handleResp())
                    .compose(RxHelper.applySchedulers())
                    .subscribe(new ApiSubscriber<String>() {
                        @Override
                        public void onNext(String s) {
                            Logger.json(s);

                            if (!TextUtils.isEmpty(s)) {
                                TVInfoResp tvInfoBean = GsonProvider.gson.fromJson(s, TVInfoResp.class);
                                // When kaipingAd is absent, an empty ADBean is saved in its place.
                                if (tvInfoBean.kaipingAd != null) {
                                    SplashAdCache.save(tvInfoBean.kaipingAd);
                                } else {
                                    SplashAdCache.save(new ADBean());
                                }
                                checkUpdate(tvInfoBean);
                                refreshView();
                            }

                        }

                        @Override
                        protected void _onError(int errorCode, String message) {
                            super._onError(errorCode, message);
                        }
                    });
        }

    }

    private void checkUpdate(TVInfoResp tvInfoBean) {
        String localVersion = VersionUtils.getCurrentVersionName(MainActivity.this);

        // Prompts only when the server version string is non-empty and hasNewVersion reports it
        // newer than the installed version name; otherwise it only logs.
        if (VersionUtils.hasNewVersion(localVersion, tvInfoBean.androidtv_version) && !TextUtils.isEmpty(tvInfoBean.androidtv_version)) {
            new UpdateManager(MainActivity.this, tvInfoBean).show();
        } else {
            Logger.d("不用更新");
        }
    }

    /**
     * Acts only for a logged-in cached user, because onResume sets the logged-out state. The
     * avatar is loaded as a bitmap only for a non-empty URL, and the nickname is shown only when
     * non-empty.
     */
    private void refreshView() {
        UserDetailResp userInfo = BaseApplication.userHelper.getUserInfoByCache();
        if (userInfo.isLogin()) {
            u_icon_url = userInfo.user.u_icon_url;
            nickname = userInfo.user.nickname;
            headRoundPic.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(u_icon_url)) {
                Glide.with(this).load(u_icon_url).asBitmap().into(headRoundPic);
            }
            if (!TextUtils.isEmpty(nickname)) {
                nameTextView.setVisibility(View.VISIBLE);
                nameTextView.setText(nickname);
            }
            midLogin1.setVisibility(View.INVISIBLE);
            midLogout1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Expects a JSON array whose element 0 is user detail and element 1 is TV info. A
     * JSONException at any step, such as an array with one element, is printed and skips the
     * remaining steps. In that case the user info may already be cached, but no ad is saved and no
     * update check runs.
     */
    private void handleUserInfoAndAd(String s) {
        try {
            JSONArray jsonArray = new JSONArray(s);
            JSONObject jsonObject = jsonArray.getJSONObject(0);

            UserDetailResp loginResp = new Gson().fromJson(jsonObject.toString(), UserDetailResp.class);
            // The cache is overwritten only when the response reports a logged-in user, and that
            // user's wid is passed to GrowingIoUtils.setCs.
            if (loginResp.isLogin()) {
                BaseApplication.userHelper.setUserInfoByCache(loginResp);
                GrowingIoUtils.setCs(loginResp.user.wid);
            }

            jsonObject = jsonArray.getJSONObject(1);
            TVInfoResp tvInfoResp = GsonProvider.gson.fromJson(jsonObject.toString(), TVInfoResp.class);
            if (tvInfoResp.kaipingAd != null) {
                SplashAdCache.save(tvInfoResp.kaipingAd);
            } else {
                SplashAdCache.save(new ADBean());
            }
            checkUpdate(tvInfoResp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //两次退出
    private boolean doubleClickToExit() {
        // Example: after a prompt at time t, a press at t+2000 returns true because 2000 is not
        // greater than 3000. A press at t+4000 prompts again and restarts the window.
        if (System.currentTimeMillis() - exitTime > 3000) {
            Toast toast = Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT);
            VdsAgent.showToast(toast);
            exitTime = System.currentTimeMillis();
            return false;
        }
        return true;
    }

    //返回键两次退出
    @Override
    public void onBackPressed() {
        // Only the second press inside the window exits. It clears the GrowingIO value first, just
        // as the FinishEvent handler does.
        if (doubleClickToExit()) {
            super.onBackPressed();
            GrowingIoUtils.setCsNull();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Runs on every return to this screen, for example after the login or user-center screens,
        // so the header reflects the current cached login.
        UserDetailResp userInfo = BaseApplication.userHelper.getUserInfoByCache();
        if (!userInfo.isLogin()) {
            headRoundPic.setVisibility(View.INVISIBLE);
            nameTextView.setVisibility(View.INVISIBLE);
            midLogin1.setVisibility(View.VISIBLE);
            midLogout1.setVisibility(View.INVISIBLE);
        } else {
            id = userInfo.user.id;
            token = userInfo.token;
            nickname = userInfo.user.nickname;
            u_icon_url = userInfo.user.u_icon_url;
            headRoundPic.setVisibility(View.VISIBLE);
            Glide.with(this).load(u_icon_url).into(headRoundPic);
            nameTextView.setVisibility(View.VISIBLE);
            nameTextView.setText(nickname);
            midLogin1.setVisibility(View.INVISIBLE);
            midLogout1.setVisibility(View.VISIBLE);
            leftLineiv.setVisibility(View.INVISIBLE);
        }
        // refreshable is a static flag shared by all CustomImageButton instances.
        CustomImageButton.refreshable = true;
    }

    /**
     * Public with a single View parameter, the signature used by layout onClick handlers.
     */
    public void logIn1(View view) {
        Intent intent = new Intent(MainActivity.this, LoginActivity_2.class);
        startActivity(intent);
    }

    public void logout1(View view) {
        UserCenterActivity.start(MainActivity.this, UserCenterActivity.From.MAIN_USER_CENTER);
    }


    //登录/用户按钮焦点变化时切换分隔线
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Set on every focus change of either header button, whether focus is gained or lost.
        CustomImageButton.refreshable = true;//刷新Adapter
        // Focus on either button hides both lines. logout1 losing focus shows only the right line.
        // Any other case, such as login losing focus, shows both lines.
        if (v.getId() == R.id.login && hasFocus) {
            rightLineiv.setVisibility(View.INVISIBLE);
            leftLineiv.setVisibility(View.INVISIBLE);
        } else if (v.getId() == R.id.logout1 && hasFocus) {
            rightLineiv.setVisibility(View.INVISIBLE);
            leftLineiv.setVisibility(View.INVISIBLE);
        } else if (v.getId() == R.id.logout1 && !hasFocus) {
            leftLineiv.setVisibility(View.INVISIBLE);
            rightLineiv.setVisibility(View.VISIBLE);
        } else {
            rightLineiv.setVisibility(View.VISIBLE);
            leftLineiv.setVisibility(View.VISIBLE);
        }

    }

    public void setBackgroundDrawable(String url) {
        // The view is made visible before the load so the Glide result appears; centerCrop fills
        // the view.
        imageBg.setVisibility(View.VISIBLE);
        Glide.with(this).load(url).centerCrop().into(imageBg);
    }

    public void setBackgroundGone() {
        // INVISIBLE rather than GONE, so the view keeps its layout space.
        imageBg.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Balances the registration in onCreate; without it EventBus would keep a reference to the
        // destroyed activity and could still deliver events to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void clear() {
        // Empties the shared list in place and refreshes the grid. It does nothing until the first
        // lesson callback has created an adapter.
        if (null != adapter01 && null != lessonList) {
            lessonList.clear();
            adapter01.notifyDataSetChanged();
        }
    }

    /**
     * 注册EventBus 当其他activity发出 FinishEvent 事件时 会调用此函数 销毁自身
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishEvent event) {
        // ThreadMode.MAIN delivers the event on the main thread whichever thread posts it, so
        // finish runs there.
        GrowingIoUtils.setCsNull();
        finish();
    }

}
