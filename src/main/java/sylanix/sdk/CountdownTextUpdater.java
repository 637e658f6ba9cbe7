/*
 * Runs on the main thread for each timer tick. It writes the timer's remainingSeconds into the
 * activity's countdown text and then decrements it, so the first update shows 5.
 */
package sylanix.sdk;

import com.de.aligame.core.ui.common.LoanActivity;

class CountdownTextUpdater implements Runnable {
    final AutoReturnCountDownTimer timer;

    CountdownTextUpdater(AutoReturnCountDownTimer countDownTimer) {
        timer = countDownTimer;
    }

    @Override
    public void run() {
        LoanActivity.getCountdownText(timer.activity).setText(timer.remainingSeconds + "秒后自动返回");
        --timer.remainingSeconds;
        return;
    }
}
