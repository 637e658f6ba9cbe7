/*
 * On a successful charge-to-consume response, passes only its result to the caller's
 * ChargeCallback; only the success path is handled in this class, so failures take whatever the
 * base callback does.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.response.BaodianChargeChargetoconsumeResponse;

public class ChargeConsumeCallback extends TopResponseCallback<BaodianChargeChargetoconsumeResponse, TopServiceAccessor.ChargeCallback> {

    public ChargeConsumeCallback(TopServiceAccessor accessor, TopServiceAccessor.ChargeCallback callback) {
        super(accessor, callback);
    }

    @Override
    public void onSuccess(BaodianChargeChargetoconsumeResponse response) {
        callback.onResult(response.getResult());
    }
}
