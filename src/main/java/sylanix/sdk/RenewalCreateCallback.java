/*
 * On success, passes the result of a renewal-thread creation response to the caller's
 * OrderCreateCallback through onResult.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.response.TvpayRenewalThreadCreateResponse;

public class RenewalCreateCallback extends TopResponseCallback<TvpayRenewalThreadCreateResponse, TopServiceAccessor.OrderCreateCallback> {

    public RenewalCreateCallback(TopServiceAccessor accessor, TopServiceAccessor.OrderCreateCallback callback) {
        super(accessor, callback);
    }

    @Override
    public void onSuccess(TvpayRenewalThreadCreateResponse response) {
        // Unlike OrderPrecreateCallback, the result goes on as it is, not as a field map.
        callback.onResult(response.getResult());
    }
}
