/*
 * Handler that changes a ViewFocusFrame's focus on each message. A message with what 0 shows the
 * focus, what 1 hides it, and any other value does nothing.
 */
package sylanix.sdk;

import android.os.Handler;
import android.os.Message;

import com.de.aligame.core.ui.view.ViewFocusFrame;

public class FocusFrameHandler extends Handler {
    final ViewFocusFrame frame;

    public FocusFrameHandler(ViewFocusFrame frame) {
        this.frame = frame;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            this.frame.setFocusVisible(true);
        }
        if (msg.what == 1) {
            this.frame.setFocusVisible(false);
        }
    }

}
