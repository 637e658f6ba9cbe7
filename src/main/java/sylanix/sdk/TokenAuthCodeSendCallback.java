/*
 * On success passes the new open id, the getHasBindAliPay flag and the loan-authorized flag of an
 * auth-code send answer to AuthCodeSendCallback.onResult. Failures follow TopResponseCallback.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.response.BaodianAuthcodeSendResponse;

public class TokenAuthCodeSendCallback extends TopResponseCallback<BaodianAuthcodeSendResponse, TopServiceAccessor.AuthCodeSendCallback> {

    public TokenAuthCodeSendCallback(TopServiceAccessor accessor, TopServiceAccessor.AuthCodeSendCallback callback) {
        super(accessor, callback);
    }

    @Override
    public void onSuccess(BaodianAuthcodeSendResponse response) {
        callback.onResult(response.getNewOpenid(), response.getHasBindAliPay(), response.getLoanAuthed());
    }
}
