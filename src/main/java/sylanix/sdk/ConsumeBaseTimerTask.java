/*
 * Timer task for a ConsumeBaseActivity. While the activity reports it is finishable, each run
 * checks its background state; once it is not, the run stops the activity's timer instead.
 */
package sylanix.sdk;

import com.de.aligame.core.ui.common.ConsumeBaseActivity;

import java.util.TimerTask;

public class ConsumeBaseTimerTask extends TimerTask {
    final ConsumeBaseActivity activity;

    public ConsumeBaseTimerTask(ConsumeBaseActivity consumeBaseActivity) {
        activity = consumeBaseActivity;
    }

    @Override
    public void run() {
        if (!ConsumeBaseActivity.isFinishable(activity)) {
            ConsumeBaseActivity.stopTimer(activity);
            return;
        }
        ConsumeBaseActivity.checkBackground(activity);
    }
}
