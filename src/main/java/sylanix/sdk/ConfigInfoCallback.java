/*
 * On a successful app-info response, passes its result to the caller's AppInfoCallback through
 * onSuccess rather than onResult; only success is handled here.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.response.TvpayAppinfoGetResponse;

public class ConfigInfoCallback extends TopResponseCallback<TvpayAppinfoGetResponse, TopServiceAccessor.AppInfoCallback> {

    public ConfigInfoCallback(TopServiceAccessor accessor, TopServiceAccessor.AppInfoCallback callback) {
        super(accessor, callback);
    }

    @Override
    public void onSuccess(TvpayAppinfoGetResponse response) {
        callback.onSuccess(response.getResult());
    }
}
