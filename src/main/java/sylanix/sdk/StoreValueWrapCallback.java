/*
 * Keeps the key and value of a store request so that, once the answer succeeds, onStored reports
 * those two strings; the answer's own contents are not read. Errors take the
 * TopResponseCallback.onError path.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.response.BaodianTopserviceSetvaluetotairResponse;

public class StoreValueWrapCallback extends TopResponseCallback<BaodianTopserviceSetvaluetotairResponse, TopServiceAccessor.StoreValueCallback> {
    final String key;
    final String value;

    public StoreValueWrapCallback(TopServiceAccessor accessor, TopServiceAccessor.StoreValueCallback callback, String key, String value) {
        super(accessor, callback);
        this.key = key;
        this.value = value;
    }

    @Override
    public void onSuccess(BaodianTopserviceSetvaluetotairResponse response) {
        callback.onStored(key, value);
    }
}
