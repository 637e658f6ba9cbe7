/*
 * Unwraps a successful DeActivityInfoGetResponse into its result and hands that to the
 * ActivityInfoCallback given to the constructor.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.response.DeActivityInfoGetResponse;

public class ActivityInfoWrapCallback extends TopResponseCallback<DeActivityInfoGetResponse, TopServiceAccessor.ActivityInfoCallback> {

    public ActivityInfoWrapCallback(TopServiceAccessor accessor, TopServiceAccessor.ActivityInfoCallback callback) {
        super(accessor, callback);
    }

    @Override
    public void onSuccess(DeActivityInfoGetResponse response) {
        callback.onResult(response.getResult());
    }
}
