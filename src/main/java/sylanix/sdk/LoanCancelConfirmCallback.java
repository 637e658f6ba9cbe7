package sylanix.sdk;

import com.de.aligame.core.ui.common.LoanActivity;

/**
 * Answer to the loan cancel-confirm dialog. Agreeing runs the loan check again, and declining
 * closes the activity.
 */
public class LoanCancelConfirmCallback implements ProtocolDialog.Callback {
    final LoanActivity activity;

    public LoanCancelConfirmCallback(LoanActivity loanActivity) {
        activity = loanActivity;
    }

    @Override
    public void onResult(boolean agreed) {
        if (agreed) {
            LoanActivity.getPresenter(activity).checkLoan();
        } else {
            activity.finish();
        }
    }
}
