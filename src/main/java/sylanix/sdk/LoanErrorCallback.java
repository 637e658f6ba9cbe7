package sylanix.sdk;

import com.de.aligame.core.ui.common.LoanActivity;

/**
 * Handles the results of the loan check. Each outcome shows a confirm dialog, except onCheckPassed,
 * onLoanEnabled and onRejected.
 */
public class LoanErrorCallback implements ConsumeLoanController.LoanListener {
    final LoanActivity activity;

    public LoanErrorCallback(LoanActivity loanActivity) {
        activity = loanActivity;
    }

    @Override
    public void onAuthExpired() {
        activity.dismissLoadingDialog();
        LoanActivity.showConfirmDialog(activity, "请重新登录", "", "我知道了");
    }

    @Override
    public void onError(String code, String msg) {
        LoanActivity.showConfirmDialog(activity, msg, "", "我知道了");
    }

    /** A passed check needs no action here; the loan is opened on onLoanEnabled. */
    @Override
    public void onCheckPassed() {
    }

    @Override
    public void onCheckRejected(String code, String msg) {
        activity.dismissLoadingDialog();
        // msg is shown as the dialog's second line here. In onCheckError it is appended to the
        // title instead.
        LoanActivity.showConfirmDialog(activity, "亲 服务正忙 请稍后再试", msg, "我知道了");
    }

    @Override
    public void onLoanEnabled() {
        // A passed check moves straight on to opening the loan, using the activity's open-loan
        // listener.
        LoanActivity.getPresenter(activity).openLoan(LoanActivity.getOpenLoanListener(activity));
    }

    @Override
    public void onCheckError(String code, String msg) {
        LoanActivity.showConfirmDialog(activity, "亲 服务正忙 请稍后再试, " + msg, "", "我知道了");
    }

    @Override
    public void onRejected(String code, String msg) {
    }
}
