package sylanix.sdk;

import android.view.View;

import com.de.aligame.core.ui.common.LoanActivity;

/**
 * Queries the loan state and reports it to the activity's status listener.
 */
public class LoanOpenClickListener  implements View.OnClickListener{
     final LoanActivity activity;

    public LoanOpenClickListener(LoanActivity loanActivity) {
        activity = loanActivity;
    }

    @Override
    public void onClick(View v) {
        LoanActivity.getPresenter(activity).queryLoan(LoanActivity.getStatusListener(activity));
    }
}
