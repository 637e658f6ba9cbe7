/*
 * Close click on the renewal screen. It reports a true result to the background listener when one
 * is set, then closes the activity.
 */
package sylanix.sdk;

import android.view.View;

import com.de.aligame.core.ui.common.RenewalActivity;

public class RenewalCloseListener implements View.OnClickListener {

    final RenewalActivity activity;

    public RenewalCloseListener(RenewalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (RenewalActivity.cancelOnBackground() != null) {
            RenewalActivity.cancelOnBackground().onResult(true);
        }
        activity.closeActivity();

    }

}
