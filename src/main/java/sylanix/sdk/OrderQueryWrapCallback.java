/*
 * On success, passes the result of an order query response to the caller's OrderQueryCallback; the
 * accessor and callback go to TopResponseCallback.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.response.TvpayOrderQueryResponse;

public class OrderQueryWrapCallback extends TopResponseCallback<TvpayOrderQueryResponse, TopServiceAccessor.OrderQueryCallback> {

    public OrderQueryWrapCallback(TopServiceAccessor accessor, TopServiceAccessor.OrderQueryCallback callback) {
        super(accessor, callback);
    }

    @Override
    public void onSuccess(TvpayOrderQueryResponse response) {
        // Only the result part reaches the caller, not the response around it.
        callback.onResult(response.getResult());
    }
}
