package sylanix.sdk;

import android.view.View;

import com.de.aligame.core.ui.view.BdPayCommonDialogView;

/**
 * Hands a click on the dialog's confirm button to the listener the dialog was given.
 */
public class DialogConfirmClickListener implements View.OnClickListener {
    final BdPayCommonDialogView view;

    public DialogConfirmClickListener(BdPayCommonDialogView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        View.OnClickListener listener = BdPayCommonDialogView.getConfirmListener(view);
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
