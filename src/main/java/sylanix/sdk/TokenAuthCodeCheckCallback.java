/*
 * On success passes three fields of an auth-code check answer to AuthCodeCheckCallback.onResult:
 * the new open id, the bind flag and the success flag. Failures follow TopResponseCallback.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.response.BaodianAuthcodeCheckResponse;

public class TokenAuthCodeCheckCallback extends TopResponseCallback<BaodianAuthcodeCheckResponse, TopServiceAccessor.AuthCodeCheckCallback> {

    public TokenAuthCodeCheckCallback(TopServiceAccessor accessor, TopServiceAccessor.AuthCodeCheckCallback callback) {
        super(accessor, callback);
    }

    @Override
    public void onSuccess(BaodianAuthcodeCheckResponse response) {
        callback.onResult(response.getNewOpenId(), response.getHasBind(), response.getSuccess());
    }
}
