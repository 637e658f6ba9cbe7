package sylanix.sdk;

import android.view.View;

import com.de.aligame.core.ui.common.LoanActivity;

/**
 * Starts opening the loan from the pre-open screen.
 */
public class LoanPayClickListener  implements View.OnClickListener{
    final LoanActivity activity;

    public LoanPayClickListener(LoanActivity loanActivity) {
        activity = loanActivity;
    }

    @Override
    public void onClick(View v) {
        LoanActivity.getPreOpenLayout(activity).setVisibility(View.GONE);
        LoanActivity.getPresenter(activity).showProtocolDialog(LoanActivity.getDataListener(activity), activity, LoanActivity.isFromCharge(activity));
        
        // The exit is armed only after the agreement dialog has been shown.
        LoanActivity.setExitArmed(activity, true);
    }
}
