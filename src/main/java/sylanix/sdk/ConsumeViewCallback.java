/*
 * Reacts to loan checks and loan enabling for a ConsumeActivity. Failures show a busy or error
 * dialog, and check errors and rejections are only logged through AccountStore. Enabling the loan
 * logs how the protocol was answered and then calls consumeBaodian.
 */
package sylanix.sdk;

import android.view.View;

import com.de.aligame.core.api.StringUtils;
import com.de.aligame.core.ui.common.ConsumeActivity;

public class ConsumeViewCallback implements ConsumeLoanController.LoanListener {



    final ConsumeActivity activity;

    public ConsumeViewCallback(ConsumeActivity activity) {
        this.activity = activity;
    }



    @Override
    public void onAuthExpired() {
        // Auth expiry dismisses the loading dialog and hides the second confirm view without
        // showing an error.
        activity.dismissLoadingDialog();
        ConsumeActivity.getSecondConfirmView(activity).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onError(String code, String error) {
        // setPaying is called with true here and on the rejected-check path, before the common
        // dialog shows the text.
        ConsumeActivity.setPaying(activity,true);
        ConsumeActivity.getCommonDialogView(activity).setVisibility(View.VISIBLE);
        ConsumeActivity.getCommonDialogView(activity).setContent(error,"","我知道了");
    }

    @Override
    public void onLoanEnabled() {
        // The protocol-agreed flag is reset to false before anything else here.
        ConsumeActivity.setProtocolAgreed(activity,false);

        // Only the two known answers are logged, each under its own value; an empty or other
        // answer is skipped, and the consume still starts.
        if(!StringUtils.isEmpty(ConsumeActivity.getProtocolAnswer(activity))){
            if(ConsumeActivity.getProtocolAnswer(activity).equals("confirm_protocol")){
                AccountStore.logProtocolWay(ConsumeActivity.getTokenInfo(activity),"confirm_protocol");
            }else if(ConsumeActivity.getProtocolAnswer(activity).equals("check_protocol")){
                AccountStore.logProtocolWay(ConsumeActivity.getTokenInfo(activity),"check_protocol");
            }
        }

        // Passes the activity's current pay type together with true.
        activity.consumeBaodian(ConsumeActivity.getPayType(activity),true);
    }

    @Override
    public void onCheckPassed() {

    }

    @Override
    public void onCheckRejected(String code, String msg) {

        activity.dismissLoadingDialog();
        ConsumeActivity.setPaying(activity,true);
        ConsumeActivity.getCommonDialogView(activity).setVisibility(View.VISIBLE);
        ConsumeActivity.getCommonDialogView(activity).setContent("亲 服务正忙 请稍后再试","","我知道了");
    }

    @Override
    public void onCheckError(String code, String msg) {
        // Check errors and rejections log the code and message with the token info and change no
        // UI.
        AccountStore.logError(ConsumeActivity.getTokenInfo(activity),code,msg);
    }

    @Override
    public void onRejected(String code, String msg) {
        AccountStore.logError(ConsumeActivity.getTokenInfo(activity),code,msg);
    }
}
