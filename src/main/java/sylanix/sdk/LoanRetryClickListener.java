package sylanix.sdk;

import android.view.View;

import com.de.aligame.core.ui.common.LoanActivity;

/**
 * Retry: hides the pre-open layout (8 is View.GONE) before running the loan check again.
 */
public class LoanRetryClickListener implements View.OnClickListener{
     final LoanActivity activity;

    public LoanRetryClickListener(LoanActivity loanActivity) {
        activity = loanActivity;
    }

    @Override
    public void onClick(View v) {
        LoanActivity.getPreOpenLayout(activity).setVisibility(8);
        LoanActivity.getPresenter(activity).checkLoan();
    }
    
}
