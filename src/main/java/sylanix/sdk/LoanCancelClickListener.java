package sylanix.sdk;

import android.view.View;

import com.de.aligame.core.ui.common.LoanActivity;

/**
 * The 确定关闭 button: closes the loan service and reports the outcome to the activity's
 * cancel-loan listener.
 */
public class LoanCancelClickListener  implements View.OnClickListener{
     final LoanActivity activity;

    public LoanCancelClickListener(LoanActivity loanActivity) {
        activity = loanActivity;
    }

    @Override
    public void onClick(View v) {
        LoanActivity.getPresenter(activity).cancelLoan(LoanActivity.getCancelLoanListener(activity));
    }
}
