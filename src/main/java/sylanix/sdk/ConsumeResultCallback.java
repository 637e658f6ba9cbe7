/*
 * Passes the pay type from a consume item's button straight to the activity's pay-button trigger.
 */
package sylanix.sdk;

import com.de.aligame.core.ui.common.ConsumeActivity;

public class ConsumeResultCallback implements ConsumeItem.ButtonListener {
    final ConsumeActivity activity;

    public ConsumeResultCallback(ConsumeActivity consumeActivity) {
        activity = consumeActivity;
    }

    @Override
    public void onAction(String payType) {
        ConsumeActivity.triggerPayButton(activity, payType);
    }
}
