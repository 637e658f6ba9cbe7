/*
 * Adapts the generic TaobaoCallback for the delivery-address confirm request to a
 * TopServiceAccessor.AddressCheckCallback. onSuccess and onError cast the response to
 * DeActivityDeliveryAddrConfirmResponse and route it onward. Success passes on the updated
 * address, and errors split into auth expiry, an API sub-error, or a failure with no response.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.TaobaoCallback;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.response.DeActivityDeliveryAddrConfirmResponse;

public class AddressConfirmCallback implements TaobaoCallback {
    public AddressConfirmCallback(TopServiceAccessor svr, TopServiceAccessor.AddressCheckCallback callback) {
        this.accessor = svr;
        this.callback = callback;
    }

    final TopServiceAccessor accessor;
    final TopServiceAccessor.AddressCheckCallback callback;

    public void handleSuccess(DeActivityDeliveryAddrConfirmResponse rsp) {
        callback.onResult(rsp.getUpdateDeliveryAddressVo().getUpdateAddress());
    }

    public void handleError(DeActivityDeliveryAddrConfirmResponse rsp, String stackTrace) {
        if (null != rsp) {
            String apiCode = rsp.getErrorCode();
            // Error codes that the accessor flags through isTargetCode are reported only through
            // onAuthExpire, so onError is not called for them.
            if (TopServiceAccessor.isTargetCode(accessor, apiCode)) {
                callback.onAuthExpire();
                return;
            }

            callback.onError(rsp.getSubCode(), rsp.getSubMsg());
            return;
        }

        // With no response object there is no sub code, so "-1" and the stack trace text are
        // passed in their place.
        callback.onError("-1", stackTrace);
    }

    @Override
    public void onError(TaobaoResponse response, String s) {
        handleError((DeActivityDeliveryAddrConfirmResponse) response, s);
    }

    @Override
    public void onSuccess(TaobaoResponse response) {
        handleSuccess((DeActivityDeliveryAddrConfirmResponse) response);
    }
}
