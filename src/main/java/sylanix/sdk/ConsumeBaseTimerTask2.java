/*
 * Periodic timer step for a consume activity. When consuming is disabled it stops the activity's
 * check task and returns; otherwise it runs one background check.
 */
package sylanix.sdk;

import com.de.aligame.core.ui.common1.ConsumeBaseActivity;

import java.util.TimerTask;

public class ConsumeBaseTimerTask2 extends TimerTask {
    final ConsumeBaseActivity activity;

    public ConsumeBaseTimerTask2(ConsumeBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!ConsumeBaseActivity.isConsumeEnabled(activity)) {
            ConsumeBaseActivity.stopCheckTask(activity);
            return;
        }
        ConsumeBaseActivity.checkBackgroundTask(activity);
    }
}
