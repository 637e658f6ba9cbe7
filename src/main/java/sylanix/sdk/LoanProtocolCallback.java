package sylanix.sdk;

import com.de.aligame.core.ui.common.LoanActivity;

/**
 * Answer to the loan agreement dialog. Agreeing sends the SMS code (the loan check), and declining
 * closes the activity.
 */
public class LoanProtocolCallback implements ProtocolDialog.Callback {
    final LoanActivity activity;

    public LoanProtocolCallback(LoanActivity loanActivity) {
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
