package sylanix.sdk;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * The app's confirm dialogs: a message with a positive and a negative button.
 */
public class CommonDialogBuilder extends AlertDialog.Builder {
    public CommonDialogBuilder(Context context) {
        super(context);
    }
}
