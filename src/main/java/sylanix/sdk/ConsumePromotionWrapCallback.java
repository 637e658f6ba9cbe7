/*
 * On a successful consume-promotion response, passes only its result to the caller's
 * ConsumePromotionCallback; the response object goes no further, and only the success path is
 * handled here.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.response.BaodianChageConsumePromotionGetResponse;

public class ConsumePromotionWrapCallback extends TopResponseCallback<BaodianChageConsumePromotionGetResponse, TopServiceAccessor.ConsumePromotionCallback> {

    public ConsumePromotionWrapCallback(TopServiceAccessor accessor, TopServiceAccessor.ConsumePromotionCallback callback) {
        super(accessor, callback);
    }

    @Override
    public void onSuccess(BaodianChageConsumePromotionGetResponse response) {
        callback.onResult(response.getResult());
    }
}
