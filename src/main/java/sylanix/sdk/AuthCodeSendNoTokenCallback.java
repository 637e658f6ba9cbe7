/*
 * Turns a successful send-auth-code response into the new open id, whether an Alipay account is
 * bound, and whether the loan is authorized, passed in that order to the wrapped
 * AuthCodeSendCallback.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.response.BaodianTopserviceSendloadauthcodeResponse;

public class AuthCodeSendNoTokenCallback extends TopResponseCallback<BaodianTopserviceSendloadauthcodeResponse, TopServiceAccessor.AuthCodeSendCallback> {

    public AuthCodeSendNoTokenCallback(TopServiceAccessor accessor, TopServiceAccessor.AuthCodeSendCallback callback) {
        super(accessor, callback);
    }

    @Override
    public void onSuccess(BaodianTopserviceSendloadauthcodeResponse response) {
        callback.onResult(response.getNewOpenid(), response.getHasBindAliPay(), response.getLoanAuthed());
    }
}
