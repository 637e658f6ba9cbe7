package sylanix.sdk;

import com.de.aligame.core.ui.view.PasswdEditText;

import java.util.TimerTask;

/**
 * Clears the code boxes' error 3 s after a wrong code, on the view's thread.
 */
public class ClearTimerTask extends TimerTask {
    final PasswdEditText view;

    public ClearTimerTask(PasswdEditText view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.post(() -> PasswdEditText.resetView(view));
    }
}
