/*
 * Shows the result of closing the loan service as a confirm dialog on the LoanActivity. Success
 * shows the closed message with an empty second line, while auth expiry, errors and rejections use
 * a close-failed title. Auth expiry shows a fixed second line; rejections show the server msg.
 */
package sylanix.sdk;

import com.de.aligame.core.ui.common.LoanActivity;
import com.taobao.api.internal.util.LogUtils;

public class LoanCancelResultCallback implements ConsumeLoanController.CancelLoanListener {
    final LoanActivity activity;

    public LoanCancelResultCallback(LoanActivity loanActivity) {
        activity = loanActivity;
    }

    @Override
    public void onAuthExpired() {
        LogUtils.e("LoanActivity", "cancelLoan auth expire");
        LoanActivity.showConfirmDialog(activity, "关闭先用后付失败，请稍后再试", "TOP失效", "我知道了");
    }

    @Override
    public void onError(String code, String msg) {
        // code is only logged; msg is logged and also shown to the user.
        LogUtils.e("LoanActivity", "cancelLoan error, code=" + code + ", msg: " + msg);
        LoanActivity.showConfirmDialog(activity, "关闭先用后付失败，请稍后再试。", msg, "我知道了");
    }

    @Override
    public void onCancelled() {
        LoanActivity.showConfirmDialog(activity, "已成功关闭先用后付", "", "我知道了");
    }

    @Override
    public void onRejected(String code, String msg) {
        LoanActivity.showConfirmDialog(activity, "关闭先用后付失败，请稍后再试", msg, "我知道了");
    }
}
