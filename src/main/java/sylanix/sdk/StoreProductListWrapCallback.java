/*
 * Hands the result list of a product-list answer to a StoreProductListCallback as it is; refused
 * or missing answers are routed by TopResponseCallback.onError to onError or onAuthExpire.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.response.DegGameStoreViProductListResponse;

public class StoreProductListWrapCallback extends TopResponseCallback<DegGameStoreViProductListResponse, TopServiceAccessor.StoreProductListCallback> {

    public StoreProductListWrapCallback(TopServiceAccessor accessor, TopServiceAccessor.StoreProductListCallback callback) {
        super(accessor, callback);
    }

    @Override
    public void onSuccess(DegGameStoreViProductListResponse response) {
        callback.onResult(response.getResult());
    }
}
