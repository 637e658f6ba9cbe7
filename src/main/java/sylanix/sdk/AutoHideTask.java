package sylanix.sdk;

import com.de.aligame.core.ui.view.AliSmartViewFocusFrame;

/**
 * Runs 5 s after the last focus change or key: the cursor counts as arrived, so the frame stops
 * redrawing until the next focus change or key.
 */
public class AutoHideTask implements Runnable {
    final AliSmartViewFocusFrame frame;

    public AutoHideTask(AliSmartViewFocusFrame frame) {
        this.frame = frame;
    }

    @Override
    public void run() {
        frame.cursorReachedTargetPosition = true;
    }
}
