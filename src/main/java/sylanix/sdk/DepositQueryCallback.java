/*
 * Passes the result of a successful deposit query response on to the DepositCallback supplied at
 * construction.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.response.BaodianDepositWithSdkVersionGetResponse;

public class DepositQueryCallback extends TopResponseCallback<BaodianDepositWithSdkVersionGetResponse, TopServiceAccessor.DepositCallback> {

    public DepositQueryCallback(TopServiceAccessor accessor, TopServiceAccessor.DepositCallback callback) {
        super(accessor, callback);
    }

    @Override
    public void onSuccess(BaodianDepositWithSdkVersionGetResponse response) {
        // Only the response's result value is forwarded to the callback; the rest of the response
        // is dropped.
        callback.onResult(response.getResult());
    }
}
