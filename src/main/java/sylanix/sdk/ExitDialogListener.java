/*
 * Give-up dialog listener in which continue only closes the dialog, while give up finishes the
 * activity without recording anything or calling prepareConsume.
 */
package sylanix.sdk;

import android.app.Dialog;

import com.de.aligame.core.ui.common.ConsumeActivity;

public class ExitDialogListener implements GiveUpPayDialog.DialogButtonListener {

    final ConsumeActivity activity;

    public ExitDialogListener(ConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int which) {
        if (which == ResourceUtil.getId(activity, "ali_de_bd_consume_exit_continue")) {
        } else if (which == ResourceUtil.getId(activity, "ali_de_bd_consume_exit_giveup")) {
            activity.finish();
        }
        dialog.dismiss();
    }
}
