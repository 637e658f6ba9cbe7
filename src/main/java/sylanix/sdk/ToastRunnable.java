/*
 * Runnable that shows a fixed message as a toast for an activity through ConsumeUtils.showToast;
 * both are captured at construction for a later run.
 */
package sylanix.sdk;

import com.de.aligame.core.ui.common.BaseActivity;

public class ToastRunnable implements Runnable {

    final BaseActivity activity;
    final String message;

    public ToastRunnable(BaseActivity activity, String message) {
        this.activity = activity;
        this.message = message;

    }

    @Override
    public void run() {
        ConsumeUtils.showToast(activity, message);
    }
}
