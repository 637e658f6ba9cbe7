/*
 * Close button: any click finishes the LoanActivity without calling the loan presenter.
 */
package sylanix.sdk;

import android.view.View;

import com.de.aligame.core.ui.common.LoanActivity;

public class LoanCloseClickListener implements View.OnClickListener {

    final LoanActivity activity;

    public LoanCloseClickListener( LoanActivity loanActivity) {
        activity = loanActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
