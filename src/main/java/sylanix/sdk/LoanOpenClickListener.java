package sylanix.sdk;

import android.view.View;

import com.de.aligame.core.ui.common.LoanActivity;

/**
 * Closes the loan service and reports the outcome to the activity's status listener.
 */
public class LoanOpenClickListener  implements View.OnClickListener{
     final LoanActivity activity;

    public LoanOpenClickListener(LoanActivity loanActivity) {
        activity = loanActivity;
    }

    @Override
    public void onClick(View v) {
        LoanActivity.getPresenter(activity).cancelLoan(LoanActivity.getStatusListener(activity));
    }
}
