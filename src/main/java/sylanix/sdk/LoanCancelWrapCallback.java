/*
 * Adapts the raw Taobao callback of the loan-cancel request to a
 * TopServiceAccessor.LoanCancelCallback. onSuccess and onError cast the response and pass it to
 * handleResult or handleError. A successful call forwards the success flag and the service's own
 * error code and message. A failed call becomes either auth expiry or an error with codes.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.TaobaoCallback;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.response.BaodianLoanCancelResponse;

public class LoanCancelWrapCallback implements TaobaoCallback {
    final TopServiceAccessor accessor;
    final TopServiceAccessor.LoanCancelCallback callback;

    public LoanCancelWrapCallback(TopServiceAccessor topServiceAccessor, TopServiceAccessor.LoanCancelCallback cancelCallback) {
        accessor = topServiceAccessor;
        callback = cancelCallback;
    }

    /**
     * A completed call may still report failure: the flag, code and message from getIsSuccess,
     * getsErrorCode and getsMessage go on for the listener to judge.
     */
    public void handleResult(BaodianLoanCancelResponse response) {
        callback.onResult(response.getIsSuccess(), response.getsErrorCode(), response.getsMessage());
    }

    public void handleError(BaodianLoanCancelResponse response, String errMsg) {
        if (response != null) {
            // 根据错误码进行不同的分支处理
            String errorCode = response.getErrorCode();
            if (TopServiceAccessor.isTargetCode(accessor, errorCode)) {
                // 授权过期，需要再次授权
                callback.onAuthExpire();
            } else {
                // 进行其它分支处理
                callback.onError(response.getSubCode(), response.getSubMsg());
            }
        } else {
            // 无响应时以 -1 回调错误
            callback.onError("-1", errMsg);
        }
    }

    @Override
    public void onError(TaobaoResponse taobaoResponse, String errMsg) {
        // The cast assumes the loan-cancel response type; any other TaobaoResponse type throws
        // ClassCastException.
        BaodianLoanCancelResponse response = (BaodianLoanCancelResponse) taobaoResponse;
        handleError(response, errMsg);
    }

    @Override
    public void onSuccess(TaobaoResponse taobaoResponse) {
        BaodianLoanCancelResponse response = (BaodianLoanCancelResponse) taobaoResponse;
        handleResult(response);
    }
}
