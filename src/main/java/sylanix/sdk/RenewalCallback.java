/*
 * Receives the reply to a renewal creation request and drives the RenewalActivity from it. The
 * loading dialog is hidden first. A reply of the expected result type shows the renewal data when
 * its code is "success" and its success flag is true; otherwise it shows the error code and
 * message. A reply of any other type is reported as "system_error" to the background listener, if
 * one is set, and the activity closes.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.ui.common.RenewalActivity;
import com.taobao.api.TaobaoObject;
import com.taobao.api.response.TvpayRenewalThreadCreateResponse;

import java.util.Map;

public class RenewalCallback implements TopServiceAccessor.OrderCreateCallback {

    final RenewalActivity activity;

    public RenewalCallback(RenewalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(TaobaoObject object) {
        activity.dismissLoadingDialog();

        if (object instanceof TvpayRenewalThreadCreateResponse.TopResultDo) {
            TvpayRenewalThreadCreateResponse.TopResultDo result = (TvpayRenewalThreadCreateResponse.TopResultDo) object;
            if (result.getCode().equals("success") && result.getSuccess()) {
                RenewalActivity.showRenewalResult(activity, result.getData());
            } else {
                RenewalActivity.showRenewalError(activity, result.getCode(), result.getMessage());
            }
        } else {
            if (RenewalActivity.cancelOnBackground() != null) {
                RenewalActivity.cancelOnBackground().onError("system_error",
                        object.getClass() + " is not the class "
                                + TvpayRenewalThreadCreateResponse.TopResultDo.class.getName());
            }
            activity.closeActivity();
        }
    }

    @Override
    public void onMapResult(Map<String, String> result) {

    }

    @Override
    public void onAuthExpire() {

    }

    @Override
    public void onError(String code, String message) {
        // Errors hide the loading dialog and show the code and message in the same error view used
        // for a failed result.
        activity.dismissLoadingDialog();
        RenewalActivity.showRenewalError(activity, code, message);
    }

}
