/*
 * Button listener for the renewal error dialog that carries the error code and message it was
 * created with. Any button reports that error to the background listener, if one is set, and then
 * closes the activity.
 */
package sylanix.sdk;

import android.app.Dialog;

import com.de.aligame.core.ui.common.RenewalActivity;

public class RenewalErrorDialogListener implements GiveUpPayDialog.DialogButtonListener {

    final RenewalActivity activity;

    final String errorCode;
    final String errorMessage;

    public RenewalErrorDialogListener(RenewalActivity activity, String errorCode, String errorMessage) {
        this.activity = activity;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public void onButtonClick(Dialog dialog, int which) {
        if (RenewalActivity.cancelOnBackground() != null) {
            RenewalActivity.cancelOnBackground().onError(errorCode, errorMessage);
        }
        activity.closeActivity();
    }

}
