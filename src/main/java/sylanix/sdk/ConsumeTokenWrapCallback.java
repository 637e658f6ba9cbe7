/*
 * On a successful consume-token response, hands just the token to the caller's
 * ConsumeTokenCallback through onToken; only the success path is handled in this class.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.response.BaodianConsumeTokenGetResponse;

public class ConsumeTokenWrapCallback extends TopResponseCallback<BaodianConsumeTokenGetResponse, TopServiceAccessor.ConsumeTokenCallback> {

    public ConsumeTokenWrapCallback(TopServiceAccessor accessor, TopServiceAccessor.ConsumeTokenCallback callback) {
        super(accessor, callback);
    }

    @Override
    public void onSuccess(BaodianConsumeTokenGetResponse response) {
        callback.onToken(response.getToken());
    }
}
