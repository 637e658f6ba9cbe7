/*
 * Counts down for a LoanActivity and finishes the activity when time runs out. Each tick posts a
 * CountdownTextUpdater to the main-thread handler, which shows remainingSeconds and then
 * decrements it.
 */
package sylanix.sdk;

import android.os.CountDownTimer;

import com.de.aligame.core.ui.common.LoanActivity;

public class AutoReturnCountDownTimer extends CountDownTimer {
    final LoanActivity activity;
    int remainingSeconds;

    public AutoReturnCountDownTimer(LoanActivity loanActivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        // A fixed start value, not derived from millisInFuture.
        remainingSeconds = 5;
        activity = loanActivity;
    }

    @Override
    public void onFinish() {
        activity.finish();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        MainThreadHandler.getHandler(true).post(new CountdownTextUpdater(this));
    }
}
