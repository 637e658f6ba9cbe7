/*
 * Base for the SDK's screens. Resources are looked up by name through ResourceUtil, and
 * onCreate(String, Bundle) drives a fixed setup sequence that subclasses fill in through the
 * abstract hooks. One loading dialog is held per activity. Showing or dismissing it is gated on
 * mIsActivityVisible, which starts true and changes here only through the onPause(boolean) and
 * onResume(boolean) overloads.
 */
package com.de.aligame.core.ui.common;

import sylanix.sdk.AnimationHelper;
import sylanix.sdk.ConsumeConfig;
import sylanix.sdk.LoadingDialog;
import sylanix.sdk.ResourceUtil;
import sylanix.sdk.ToastRunnable;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * 基础Activity;
 */
public abstract class BaseActivity extends Activity {

    /**
     * Current loading dialog or null; only showLoadingDialog and dismissLoadingDialog write it.
     */
    private LoadingDialog mPayProgressDialog;

    // Activity的时候处于显示状态
    protected boolean mIsActivityVisible = true;

    public abstract void bindData();

    /**
     * 关闭activity
     */
    public void closeActivity() {
        finish();
    }

    /**
     * Only a dialog that is still showing is handled. It is dismissed if the activity is visible,
     * and the reference is dropped either way, so a hidden activity loses track of it without
     * dismissing it.
     */
    public void dismissLoadingDialog() {
        if (mPayProgressDialog != null && mPayProgressDialog.isShowing()) {
            // 当Activity显示时才去消除Dialog
            if (mIsActivityVisible) {
                mPayProgressDialog.dismiss();
            }
            mPayProgressDialog = null;
        }
    }

    protected int getAnimId(String name) {
        return ResourceUtil.getAnimId(this, name);
    }

    protected int getColorFromRes(String name) {
        return getResources().getColor(getColorId(name));
    }

    protected int getColorId(String name) {
        return ResourceUtil.getColorId(this, name);
    }

    protected float getDimenFromRes(String name) {
        return getResources().getDimension(getDimenId(name));
    }

    protected int getDimenId(String name) {
        return ResourceUtil.getDimenId(this, name);
    }

    protected int getDrawableId(String name) {
        return ResourceUtil.getDrawableId(this, name);
    }

    /**
     * Looks up the string by resource name and formats it, e.g. a "%d items" string with param 3
     * gives "3 items".
     */
    protected String getFormatString(String name, Object... params) {
        return String.format(getResString(name), params);
    }

    protected int getLayoutId(String name) {
        return ResourceUtil.getLayoutId(this, name);
    }

    protected int getResId(String name) {
        return ResourceUtil.getId(this, name);
    }

    public String getResString(String name) {
        return getResources().getString(getStringId(name));
    }

    /**
     * 获取Activity的根视图DecorView; 通过findViewById(android.R.id.content)取得内容视图后获取其根视图
     */
    protected View getRootView() {
        return findViewById(android.R.id.content).getRootView();
    }

    protected String getStringFromRes(String name) {
        return getResources().getString(getStringId(name));
    }

    protected int getStringId(String name) {
        return ResourceUtil.getStringId(this, name);
    }

    protected int getStyleId(String name) {
        return ResourceUtil.getStyleId(this, name);
    }

    protected int[] getStyleableId(String name) {
        return ResourceUtil.getStyleableId(this, name);
    }

    public abstract void initViews();

    public abstract void initWindowAttrs();

    /**
     * Order matters. Window attributes are set before setContentView, where Android requires
     * window features to be requested. Extras are read before initViews so the views can use them,
     * and listeners are registered before bindData fills in data.
     */
    public void onCreate(String layoutId, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindowAttrs();
        setContentView(this.getLayoutId(layoutId));
        parseIntent();
        initViews();
        registerListers();
        bindData();
    }

    protected void onPause(boolean isOnPause) {
        mIsActivityVisible = isOnPause;
        super.onPause();
    }

    protected void onResume(boolean isOnPause) {
        mIsActivityVisible = isOnPause;
        super.onResume();
    }

    public abstract void parseIntent();

    public abstract void registerListers();

    /**
     * 设置磨砂玻璃背景的颜色;
     */
    protected void setFrostedGlassBg(String bgId) {
        View v = findViewById(getResId(bgId));
        if (v != null) {
            // Fully transparent when ConsumeConfig says so, otherwise a translucent black; a
            // layout without the named view is left as it is.
            v.setBackgroundColor(Color
                    .parseColor((ConsumeConfig.isTransparent()) ?
                            "#00000000" :
                            "#e6000000"));
        }
    }

    /**
     * Any showing dialog is dropped first. A non-null dialog that is not showing is reused with
     * its old message. When the activity is not visible nothing is shown and the result can be
     * null, so callers must check it.
     */
    public LoadingDialog showLoadingDialog(Context context, String msg) {
        dismissLoadingDialog();
        // 当Activity显示时才去显示Loading View
        if (mIsActivityVisible) {
            if (mPayProgressDialog == null)
                mPayProgressDialog = new LoadingDialog(context, msg);
            mPayProgressDialog.show();
        }
        return mPayProgressDialog;
    }

    /**
     * 显示网络问题;
     */
    protected void showNetworkErrorToast() {
        String msg = getResources().getString(getStringId("ali_de_bd_network_error"));
        showToast(msg);
    }

    protected void showToast(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Posted through runOnUiThread, so callers may be on a worker thread; null or empty text
        // is ignored.
        runOnUiThread(new ToastRunnable(this, content));
    }

    /**
     * Every list in views goes to one AnimationHelper with duration 200, started together; the
     * outer content gets a separate helper only when non-null.
     */
    protected void startEnterAnimation(LinearLayout content, List<View>... views) {
        if (views == null) {
            return;
        }
        // 下面内容开启动画
        AnimationHelper contentHelper = new AnimationHelper(0);
        contentHelper.setDuration(200);
        for (int i = 0; i < views.length; i++) {
            contentHelper.addView(views[i]);
        }
        contentHelper.start();

        // 外层内容开启动画
        if (content != null) {
            AnimationHelper layoutHelper = new AnimationHelper(0, 2);
            layoutHelper.addView(content);
            layoutHelper.start();
        }
    }
}
