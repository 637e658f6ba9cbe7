/*
 * Answers the exit dialog of the lottery result screen. On give-up, the award listener gets the
 * draw's award, amounts and luck flag with the cancel receive status, and the activity finishes.
 * The dialog is dismissed whichever button was pressed.
 */
package sylanix.sdk;

import android.app.Dialog;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.ui.common.LotteryResultActivity;

public class LotteryExitListener implements GiveUpPayDialog.DialogButtonListener {
    final LotteryResultActivity activity;

    public LotteryExitListener(LotteryResultActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int whichButton) {
        // Only the give-up button reports the award result, with 2 as the final argument, and
        // closes the activity. Continue or any other button only dismisses the dialog.
        if (whichButton != ResourceUtil.getId(activity,
                "ali_de_bd_consume_exit_continue")
                && whichButton == ResourceUtil.getId(activity,
                "ali_de_bd_consume_exit_giveup")) {
            // All four values come from the activity's stored lucky-draw response, which must be
            // non-null here, and the award listener must be set before give-up is pressed.
            LotteryResultActivity.getAwardResultListener().onResult(
                    new Listeners.Award(LotteryResultActivity.getLuckyDrawResponse(activity).getAwardVO()),
                    LotteryResultActivity.getLuckyDrawResponse(activity).getAccessAmount(),
                    LotteryResultActivity.getLuckyDrawResponse(activity).getIsLucky(),
                    LotteryResultActivity.getLuckyDrawResponse(activity).getTotalAmount(),
                    LotteryResultActivity.RECEIVE_STATUS_CANCEL);
            activity.finish();
        }
        // This also runs after finish() on give-up, so the dialog closes on every path.
        dialog.dismiss();
    }
}
