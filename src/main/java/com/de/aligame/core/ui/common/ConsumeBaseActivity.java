/*
 * Cancels a consume flow when its screen goes to the background. On pause, a daemon Timer runs
 * ConsumeBaseTimerTask every second while finishable is true, and a pause with cancelOnPause set
 * cancels at once. The static checkBackground entry checks the top running task and cancels and
 * finishes unless it is an allowed consume, auth or account screen. finish() clears finishable and
 * stops the timer, so no timer starts after it unless the flag is set again.
 */
package com.de.aligame.core.ui.common;

import sylanix.sdk.ConsumeBaseTimerTask;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.de.aligame.core.mc.global.McConfig;
import com.taobao.api.internal.util.LogUtils;

import java.util.List;
import java.util.Timer;

/**
 * 消费相关Activity的基础类
 * 用于在Activity进入后台时取消消费；
 */
public abstract class ConsumeBaseActivity extends BaseActivity {

    /**
     * When true, the next cancelOnBackground call stops the timer, calls prepareConsume and
     * finishes. That call clears the flag first, so onPause followed by onDestroy cancels only
     * once.
     */
    public boolean cancelOnPause = false;
    private boolean finishable = true;
    private Timer checkTimer = null;

    protected abstract void prepareConsume();

    protected void setCancelOnPause(boolean pause) {
        LogUtils.d("consume", "setCancelConsumeOnPause  = " + pause);
        this.cancelOnPause = pause;
    }

    protected void releaseConsume() {
        setFinishable(false);
        stopCheckTimer();
    }

    protected void setFinishable(boolean on) {
        this.finishable = on;
    }

    public static boolean isFinishable(ConsumeBaseActivity activity) {
        return activity.finishable;
    }

    public static void stopTimer(ConsumeBaseActivity activity) {
        activity.stopCheckTimer();
    }

    /**
     * 判断Activity是否允许;
     */
    private boolean isAllowedActivity(ComponentName name) {
        boolean allow = false;
        if (name != null) {
            String className = name.getClassName();
            if (!TextUtils.isEmpty(className)) {
                className = className.toLowerCase();
                if (className.contains("yunos")) {
                    // Class names are lowercased and matched by substring. Names containing the
                    // first marker are allowed if they contain any listed word, e.g. one ending in
                    // paymentactivity; others are allowed only with authwrapperactivity. A null
                    // component or an empty name is not allowed.
                    allow = (className.contains("qrpaymentactivity")) ||
                            (className.contains("consumeactivity")) ||
                            (className.contains("auth")) ||
                            (className.contains("account")) ||
                            (className.contains("payment"));
                } else {
                    allow = (className.contains("authwrapperactivity"));
                }
                LogUtils.d("consume", "top activity = " + className + ", finish = " + (!allow));
            }
        }
        return allow;
    }

    private void cancelOnBackground() {
        LogUtils.d("consume", "tryCancelPayment, cancelConsumeOnPause:" + cancelOnPause);
        if (cancelOnPause) {
            setCancelOnPause(false);
            LogUtils.d("consume", "cancel payment because get to background");
            stopCheckTimer();
            prepareConsume();
            // 不再显示界面
            finish();
        }
    }

    public static class PayResult {

        private boolean success;

        private String message;

        public PayResult(boolean success, String message) {
            this.success = success;
            this.message = message;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }

        @Override
        public String toString() {
            return "PayResul [result=" + success + ", msg=" + message
                    + "]";
        }
    }

    public static void checkBackground(ConsumeBaseActivity activity) {
        activity.checkBackgroundTask();
    }

    /**
     * Stopping first keeps a single timer; the first run comes one second after the pause, then
     * every second.
     */
    private void startCheckTimer() {
        stopCheckTimer();
        if (!this.finishable) {
            return;
        }
        checkTimer = new Timer("check task", true);
        checkTimer.scheduleAtFixedRate(new ConsumeBaseTimerTask(this), 1000, 1000);
    }

    private void stopCheckTimer() {
        if (checkTimer != null) {
            checkTimer.cancel();
            checkTimer = null;
        }
    }

    /**
     * ConsumeBaseActivity进入后台之后，用于取消进行;
     */
    private void checkBackgroundTask() {
        ActivityManager am = (ActivityManager) McConfig.getGlobalContext().getSystemService(
                Context.ACTIVITY_SERVICE);
        // Only the top task is read; a null or empty list counts as not allowed and cancels.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        boolean finishPayment = true;
        if (list != null && list.size() > 0) {
            ActivityManager.RunningTaskInfo task = list.get(0);
            finishPayment = !isAllowedActivity(task.topActivity);
        }
        if (finishPayment) {
            LogUtils.d("consume", "checkBackgroundTask finishPayment ");
            // Forcing the flag true makes the next call cancel whatever its earlier value was.
            setCancelOnPause(true);
            cancelOnBackground();
            finish();
        }
    }

    @Override
    public void finish() {
        releaseConsume();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        stopCheckTimer();
        cancelOnBackground();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The timer starts before the cancel check, so a pause with cancelOnPause set stops it
        // again at once and finishes.
        startCheckTimer();
        cancelOnBackground();
        super.onPause();
    }

    @Override
    protected void onResume() {
        stopCheckTimer();
        super.onResume();
    }
}
