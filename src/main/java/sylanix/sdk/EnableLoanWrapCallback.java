/*
 * Adapts the raw Taobao callback of the open-loan-service request to a
 * TopServiceAccessor.EnableLoanCallback. onSuccess and onError cast the response and pass it to
 * handleResult or handleError. handleResult parses the JSON result text into an enabled flag and a
 * credit limit. handleError sorts failures into auth expiry or an error with codes.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.google.gson.Gson;
import com.taobao.api.TaobaoCallback;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.internal.util.LogUtils;
import com.taobao.api.response.BaodianTopserviceOpenloanserviceResponse;

public class EnableLoanWrapCallback implements TaobaoCallback {

    final TopServiceAccessor accessor;
    final TopServiceAccessor.EnableLoanCallback callback;

    public EnableLoanWrapCallback(TopServiceAccessor topServiceAccessor, TopServiceAccessor.EnableLoanCallback enableLoanCallback) {
        accessor = topServiceAccessor;
        callback = enableLoanCallback;
    }

    /**
     * A null result text is reported as not enabled with a credit limit of 0, not as an error.
     */
    public void handleResult(BaodianTopserviceOpenloanserviceResponse response) {
        String result = response.getResult();
        boolean enabled = false;
        long creditLimit = 0L;
        if (result != null) {
            LogUtils.i("TopServiceAccessor", "result string=" + result);
            Gson gson = new Gson();
            // Gson fills EnableLoanResult from the JSON text; a credit limit text of "5000"
            // becomes 5000L below, and a text Long.valueOf cannot parse throws
            // NumberFormatException before onResult runs.
            TopServiceAccessor.EnableLoanResult enableLoanResult = gson.fromJson(result, TopServiceAccessor.EnableLoanResult.class);
            enabled = enableLoanResult.getIsSuccess();
            String creditLimitStr = enableLoanResult.getCreditLimit();
            if (creditLimitStr != null) {
                creditLimit = Long.valueOf(creditLimitStr);
            }
        }
        callback.onResult(enabled, creditLimit);
    }

    /**
     * An error code accepted by isTargetCode on this accessor means auth expiry; other responses
     * pass their sub code and sub message, and with no response "-1" and errMsg are reported.
     */
    public void handleError(BaodianTopserviceOpenloanserviceResponse response, String errMsg) {
        if (response != null) {
            String errorCode = response.getErrorCode();
            if (TopServiceAccessor.isTargetCode(accessor, errorCode)) {
                callback.onAuthExpire();
            } else {
                callback.onError(response.getSubCode(), response.getSubMsg());
            }
        } else {
            callback.onError("-1", errMsg);
        }
    }

    @Override
    public void onError(TaobaoResponse taobaoResponse, String errMsg) {
        // The cast assumes the open-loan-service response type; any other TaobaoResponse type
        // throws ClassCastException.
        BaodianTopserviceOpenloanserviceResponse response = (BaodianTopserviceOpenloanserviceResponse) taobaoResponse;
        handleError(response, errMsg);
    }

    @Override
    public void onSuccess(TaobaoResponse taobaoResponse) {
        BaodianTopserviceOpenloanserviceResponse response = (BaodianTopserviceOpenloanserviceResponse) taobaoResponse;
        handleResult(response);
    }
}
