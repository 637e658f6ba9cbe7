/*
 * Adapts TopServiceAccessor's order and consume-token callbacks to a TokenListener, building a
 * TokenBean on success and an error code with message otherwise. Every method that reports first
 * checks the listener for null and drops the result when it is null; onResult ignores its object.
 */
package sylanix.sdk;

import com.de.aligame.core.api.AliBaseError;
import com.de.aligame.core.api.McConstants;
import com.de.aligame.core.tv.models.TokenBean;
import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.TaobaoObject;
import com.taobao.api.internal.util.LogUtils;

import java.util.Map;

class TokenCallbackImpl implements TopServiceAccessor.OrderCreateCallback, TopServiceAccessor.ConsumeTokenCallback {

    final PaymentManager payManager;
    final PaymentManager.TokenListener callback;

    TokenCallbackImpl(PaymentManager paymentManager, PaymentManager.TokenListener callback) {
        this.payManager = paymentManager;
        this.callback = callback;
    }


    @Override
    public void onResult(TaobaoObject object) {
    }

    @Override
    public void onToken(String consumeToken) {
        if (callback != null) {
            // The bean is built from the raw consume-token string.
            callback.onToken(TokenBean.buildFromStr(consumeToken));
        }
    }

    @Override
    public void onMapResult(Map<String, String> hashMap) {

        if (callback == null) return;
        // A null map is reported as INT_ERROR_UNKNOWN with its message.
        if (hashMap != null) {
            TokenBean resp = new TokenBean();
            resp.setMessage(hashMap.get("message"));
            resp.setSuccess(hashMap.get("success"));
            resp.setCode(hashMap.get("code"));

            // Success is decided by the "code" entry equalling "success", not by the "success"
            // entry; only then are qrCode and outOrderNo copied. A map with code "E1" and message
            // "bad" yields onError(-1, "E1 bad").
            if ("success".equals(hashMap.get("code"))) {
                resp.setmQrCode(hashMap.get("qrCode"));
                resp.setOutOrderNo(hashMap.get("outOrderNo"));
                callback.onToken(resp);
            } else {
                callback.onError(-1, hashMap.get("code") + " " + hashMap.get("message"));
            }
        } else {
            callback.onError(AliBaseError.INT_ERROR_UNKNOWN, AliBaseError.getErrMsg(AliBaseError.INT_ERROR_UNKNOWN));
        }
    }

    @Override
    public void onAuthExpire() {
        if (callback != null) {
            // Expiry is reported as INT_ERROR_AUTH_EXPIRED with its message, which lets the pay
            // listeners clear the access token only if their code checks match it.
            callback.onError(AliBaseError.INT_ERROR_AUTH_EXPIRED, AliBaseError.getErrMsg(AliBaseError.INT_ERROR_AUTH_EXPIRED));
        }
    }

    @Override
    public void onError(String retCode, String errMsg) {
        if (callback != null) {
            LogUtils.d(PaymentManager.TAG, "errCode:" + retCode + " errMsg:" + errMsg);
            // The string retCode is converted to a numeric code by convertMcErrCode before
            // reaching the listener; the message passes through unchanged.
            callback.onError(McConstants.BaodianRespCode.convertMcErrCode(retCode), errMsg);
        }
    }
}
