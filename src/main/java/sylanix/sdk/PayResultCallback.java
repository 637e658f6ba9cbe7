/*
 * On success, passes the result of a Baodian consume-result response to the caller's
 * ConsumeResultCallback; the accessor and callback go to TopResponseCallback.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.response.BaodianConsumeresultGetResponse;

public class PayResultCallback extends TopResponseCallback<BaodianConsumeresultGetResponse, TopServiceAccessor.ConsumeResultCallback> {

    public PayResultCallback(TopServiceAccessor accessor, TopServiceAccessor.ConsumeResultCallback callback) {
        super(accessor, callback);
    }

    @Override
    public void onSuccess(BaodianConsumeresultGetResponse response) {
        // Only the result part reaches the caller, not the response around it.
        callback.onResult(response.getResult());
    }
}
