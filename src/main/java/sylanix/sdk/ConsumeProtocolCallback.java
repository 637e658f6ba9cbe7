/*
 * Passes the protocol dialog's answer to the ConsumeActivity as agree or disagree. Afterwards it
 * records the action as "agree" or "back" with the activity's token info in AccountStore.
 */
package sylanix.sdk;

import com.de.aligame.core.ui.common.ConsumeActivity;

public class ConsumeProtocolCallback implements ProtocolDialog.Callback {
    final ConsumeActivity activity;

    public ConsumeProtocolCallback(ConsumeActivity consumeActivity) {
        activity = consumeActivity;
    }

    @Override
    public void onResult(boolean agreed) {
        if (agreed) {
            activity.agreeProtocal("check_protocol");
        } else {
            activity.disAgreeProtocal();
        }
        String info = "";
        if (agreed) {
            info = "agree";
        } else {
            info = "back";
        }
        AccountStore.recordProtocolAction(info, ConsumeActivity.getTokenInfo(activity));
    }
}
