/*
 * Updates ConsumeActivity's close view and common dialog according to the outcome of a loan
 * cancellation.
 */
package sylanix.sdk;

import android.view.View;

import com.de.aligame.core.ui.common.ConsumeActivity;

public class ConsumeStatusCallback implements ConsumeLoanController.CancelLoanListener{

    final ConsumeActivity activity;

    public ConsumeStatusCallback(ConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAuthExpired() {
        // Auth expiry only hides the close view with INVISIBLE, which keeps its layout space, and
        // leaves the shown flag untouched.
        ConsumeActivity.getCloseView(activity).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCancelled() {
        // Marks the close view as not shown and shows its success text.
        ConsumeActivity.setCloseViewShown(activity, false);
        ConsumeActivity.getCloseView(activity).showConfirmSuccess();
    }

    @Override
    public void onRejected(String code, String msg) {
        // Rejection removes the close view with GONE and shows the common dialog with a fixed
        // service-busy message and an acknowledge button.
        ConsumeActivity.setCloseViewShown(activity, false);
        ConsumeActivity.getCloseView(activity).setVisibility(View.GONE);
        ConsumeActivity.getCommonDialogView(activity).setVisibility(View.VISIBLE);
        ConsumeActivity.getCommonDialogView(activity).setContent("亲 服务正忙 请稍后再试","","我知道了");
    }

    @Override
    public void onError(String code, String msg) {

    }
}
