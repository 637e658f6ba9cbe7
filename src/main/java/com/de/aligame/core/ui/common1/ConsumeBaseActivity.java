/*
 * Cancels a payment when the app leaves the foreground. While paused, a daemon timer runs
 * ConsumeBaseTimerTask2 every second. checkBackground inspects the top activity of the foreground
 * task and, if it is not allowed, calls the subclass's cancelPayment and finishes. onResume stops
 * the timer, and finish and onDestroy disable it. Static helpers let code outside the instance
 * reach this private state and these methods.
 */
package com.de.aligame.core.ui.common1;

import sylanix.sdk.ConsumeBaseTimerTask2;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.de.aligame.core.mc.global.McConfig;
import com.taobao.api.internal.util.LogUtils;

import java.util.List;
import java.util.Timer;

/**
 * 消费界面基类
 */
public abstract class ConsumeBaseActivity extends BaseActivity {

    private boolean consumeEnabled = true;

    protected boolean cancelConsumeOnPause = false;

    private Timer checkTimer = null;
    
	/**
	 * Null or empty names are not allowed. Names without the "yunos" substring are allowed only if
	 * they contain "authwrapperactivity". Names with it are allowed if they also contain one of
	 * the payment, consume, auth or account substrings.
	 */
	private boolean isTopActivityAllowed(ComponentName topActivity) {
		boolean finish = true;
		if (topActivity != null) {
			String name = topActivity.getClassName();
			if (!TextUtils.isEmpty(name)) {
				String lowerName = name.toLowerCase();
				if (!lowerName.contains("yunos")) {
					finish = !lowerName.contains("authwrapperactivity");
				} else if (lowerName.contains("qrpaymentactivity") || lowerName.contains("consumeactivity") || lowerName.contains("auth") || lowerName.contains("account") || lowerName.contains("payment")) {
					finish = false;
				}
				LogUtils.d("consume", "top activity = " + lowerName + ", finish = " + finish);
			}
		}
		return !finish;
	}
	
	public static boolean isConsumeEnabled(ConsumeBaseActivity activity) {
        return activity.consumeEnabled;
    }

    public static void stopCheckTask(ConsumeBaseActivity activity) {
        activity.cancelCheckTask();
    }

    public static void checkBackgroundTask(ConsumeBaseActivity activity) {
        activity.checkBackground();
    }

    /**
     * Clears the flag before acting, so a later onPause or onDestroy does not cancel a second
     * time.
     */
    private void cancelPaymentOnBackground() {
		LogUtils.d("consume", "tryCancelPayment, cancelConsumeOnPause:" + cancelConsumeOnPause);
        if (cancelConsumeOnPause) {
            setCancelConsumeOnPause(false);
            LogUtils.d("consume", "cancel payment because get to background");
            cancelCheckTask();
            cancelPayment();
            finish();
        }
    }

    /**
     * Replaces any earlier timer. No timer starts while consume is disabled. The first run comes
     * after 1 s and repeats every 1 s on a daemon thread.
     */
    private void startCheckTask() {
    	cancelCheckTask();
    	if (!consumeEnabled)
    		return;
    	
    	checkTimer = new Timer("check task", true);
        checkTimer.scheduleAtFixedRate(new ConsumeBaseTimerTask2(this), 1000, 1000);
    }

    private void cancelCheckTask() {
        if (checkTimer != null) {
            checkTimer.cancel();
            checkTimer = null;
        }
    }

    /**
     * Only the foreground task is queried. A null or empty list also counts as being in the
     * background. Setting the flag first is what makes cancelPaymentOnBackground act.
     */
    private void checkBackground(){
		ActivityManager am = (ActivityManager) McConfig.getGlobalContext().getSystemService(Context.ACTIVITY_SERVICE);
		boolean finish = false;
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
		if (list != null && list.size() > 0) {
			ActivityManager.RunningTaskInfo task = list.get(0);
			finish = !isTopActivityAllowed(task.topActivity);
		} else {
			finish = true;
		}
		if (finish) {
			 LogUtils.d("consume", "checkBackgroundTask finishPayment ");
			 setCancelConsumeOnPause(true);
			 cancelPaymentOnBackground();
			 finish();
		}
    }

    /**
     * 支付被取消时, 请执行次函数cancelPayment()
     */
    protected abstract void cancelPayment();

    /**
     * Disables consume before finishing, so an onPause during finishing cannot start a new timer.
     */
    @Override
    public void finish() {
        resetConsume();
        super.finish();
    }

    /**
     * 重置消费功能变量
     */
    protected void resetConsume() {
        setConsumeEnabled(false);
        cancelCheckTask();
    }

    protected void setCancelConsumeOnPause(boolean value) {
    	LogUtils.d("consume", "setCancelConsumeOnPause  = " + value);
        cancelConsumeOnPause = value;
    }

    protected void setConsumeEnabled(boolean value) {
        consumeEnabled = value;
    }

    @Override
    protected void onDestroy() {
        cancelCheckTask();
        cancelPaymentOnBackground();
        super.onDestroy();
    }

	/**
	 * The timer runs only while paused; a cancel flag already set is handled at once.
	 */
	@Override
	protected void onPause() {
	    startCheckTask();
	    cancelPaymentOnBackground();
	    super.onPause();
	}

	/**
	 * Back in the foreground, background checks are no longer needed.
	 */
	@Override
	protected void onResume() {
	    cancelCheckTask();
	    super.onResume();
	}
}
