package sylanix.sdk;

import android.os.Handler;
import android.os.Message;

import com.de.aligame.core.ui.view.AliSmartViewFocusFrame;

/**
 * Shows (what 0) or hides (what 1) a focus frame's cursor when a delayed message comes due.
 */
public class CursorHandler extends Handler {
    final AliSmartViewFocusFrame frame;

    public CursorHandler(AliSmartViewFocusFrame frame) {
        this.frame = frame;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            frame.setFocusVisible(true);
        }
        if (msg.what == 1) {
            frame.setFocusVisible(false);
        }
    }
}
