/*
 * Handles the result of opening the loan on a LoanActivity. Success ends loading and shows the
 * opened amount as the balance; auth expiry, failure and rejection each show a confirm dialog.
 */
package sylanix.sdk;

import com.de.aligame.core.ui.common.LoanActivity;

public class LoanResultCallback implements ConsumeLoanController.OpenLoanListener {
    final LoanActivity activity;

    public LoanResultCallback(LoanActivity loanActivity) {
        activity = loanActivity;
    }

    @Override
    public void onAuthExpired() {
        LoanActivity.showConfirmDialog(activity, "请重新登录", "", "我知道了");
    }

    @Override
    public void onOpened(long amount) {
        activity.dismissLoadingDialog();
        LoanActivity.showBalance(activity, amount);
    }

    @Override
    public void onFailed(String code, String msg) {
        // Like onAuthExpired, this path does not dismiss the loading dialog itself, unlike
        // onOpened and onRejected.
        LoanActivity.showConfirmDialog(activity, "亲 服务正忙 请稍后再试, " + msg, "", "我知道了");
    }

    @Override
    public void onRejected(String code, String msg) {
        activity.dismissLoadingDialog();
        // msg carries the rejection reason shown under the title.
        LoanActivity.showConfirmDialog(activity, "开通失败", msg, "我知道了");
    }
}
