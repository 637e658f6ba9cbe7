/*
 * Turns a successful auth-code check response into the new open id, whether it is bound, and the
 * success flag, passed in that order to the wrapped AuthCodeCheckCallback.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.response.BaodianTopserviceCheckauthcodeResponse;

public class AuthCodeCheckNoTokenCallback extends TopResponseCallback<BaodianTopserviceCheckauthcodeResponse, TopServiceAccessor.AuthCodeCheckCallback> {

    public AuthCodeCheckNoTokenCallback(TopServiceAccessor accessor, TopServiceAccessor.AuthCodeCheckCallback callback) {
        super(accessor, callback);
    }

    @Override
    public void onSuccess(BaodianTopserviceCheckauthcodeResponse response) {
        callback.onResult(response.getNewOpenId(), response.getHasBind(), response.getSuccess());
    }
}
