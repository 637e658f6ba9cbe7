/*
 * On success, passes a value fetched from the platform to the caller's QueryValueCallback together
 * with the key it was asked for.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.response.BaodianTopserviceGetvfromtairResponse;

public class QueryValueWrapCallback extends TopResponseCallback<BaodianTopserviceGetvfromtairResponse, TopServiceAccessor.QueryValueCallback> {
    /**
     * The key is kept only to be handed back with the value, so the callback knows which query
     * answered.
     */
    final String key;

    public QueryValueWrapCallback(TopServiceAccessor accessor, TopServiceAccessor.QueryValueCallback callback, String key) {
        super(accessor, callback);
        this.key = key;
    }

    @Override
    public void onSuccess(BaodianTopserviceGetvfromtairResponse response) {
        callback.onValue(key, response.getValue());
    }
}
