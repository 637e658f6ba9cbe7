package sylanix.sdk;

import android.view.View;

import com.de.aligame.core.ui.common.LoanActivity;

/**
 * Retry: hides the pre-open layout before running the loan check again.
 */
public class LoanRetryClickListener implements View.OnClickListener{
     final LoanActivity activity;

    public LoanRetryClickListener(LoanActivity loanActivity) {
        activity = loanActivity;
    }

    @Override
    public void onClick(View v) {
        LoanActivity.getPreOpenLayout(activity).setVisibility(View.GONE);
        LoanActivity.getPresenter(activity).checkLoan();
    }
    
}
