/*
 * Handler that routes messages to ConsumeActivity steps by their what code. A result message
 * chooses between pay-method selection and the promotion check, a failure message passes its code
 * to handlePayFailure, and code 3 shows the claim success view.
 */
package sylanix.sdk;

import android.os.Handler;
import android.os.Message;

import com.de.aligame.core.ui.common.ConsumeActivity;

public class ConsumeHandler extends Handler {
    final ConsumeActivity activity;

    public ConsumeHandler(ConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // For MSG_SHOW_RESULT, obj must be a non-null Boolean, otherwise the cast or the unboxing throws.
        if (msg.what == ConsumeActivity.MSG_SHOW_RESULT) {
            boolean isWakeup = (Boolean) msg.obj;
            if (isWakeup) {
                ConsumeActivity.selectPayMethodFor(activity);
            } else {
                ConsumeActivity.checkPromotionForActivity(activity);
            }
        } else if (msg.what == ConsumeActivity.MSG_SHOW_FAIL) {
            // obj must be non-null, but it can be any type because only its toString is used.
            String code = msg.obj.toString();
            ConsumeActivity.handlePayFailure(activity, code);
        } else if (msg.what == 3) {
            ConsumeActivity.showClaimSuccessFor(activity);
        }
    }
}
