package sylanix.sdk;

import android.view.View;

import com.de.aligame.core.ui.common.LoanActivity;

/**
 * Confirm button: hides the pre-open layout before sending the SMS code (the loan
 * check).
 */
public class LoanConfirmClickListener implements View.OnClickListener{
     final LoanActivity activity;

    public LoanConfirmClickListener(LoanActivity loanActivity) {
        activity = loanActivity;
    }

    @Override
    public void onClick(View v) {
        LoanActivity.getPreOpenLayout(activity).setVisibility(View.GONE);
        LoanActivity.getPresenter(activity).checkLoan();
    }
    
}
