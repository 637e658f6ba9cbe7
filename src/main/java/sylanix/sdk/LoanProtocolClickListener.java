package sylanix.sdk;

import android.view.View;

import com.de.aligame.core.ui.common.LoanActivity;

/**
 * Protocol button of the pre-open screen: shows the loan agreement, the first step to opening the
 * loan.
 */
public class LoanProtocolClickListener  implements View.OnClickListener{
    final LoanActivity activity;

    public LoanProtocolClickListener(LoanActivity loanActivity) {
        activity = loanActivity;
    }

    @Override
    public void onClick(View v) {
        LoanActivity.getPreOpenLayout(activity).setVisibility(View.GONE);
        LoanActivity.getPresenter(activity).showProtocolDialog(LoanActivity.getProtocolCallback(activity), activity, LoanActivity.isFromCharge(activity));
        
        // The exit is armed only after the agreement dialog has been shown.
        LoanActivity.setExitArmed(activity, true);
    }
}
