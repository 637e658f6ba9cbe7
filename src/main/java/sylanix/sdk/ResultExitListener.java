/*
 * Give-up dialog listener for the result screen that closes the activity for any button, ignoring
 * which one was pressed.
 */
package sylanix.sdk;

import android.app.Dialog;

import com.de.aligame.core.ui.common.ResultActivity;

public class ResultExitListener implements GiveUpPayDialog.DialogButtonListener {

    final ResultActivity activity;

    public ResultExitListener(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int which) {

        activity.closeActivity();
    }

}
