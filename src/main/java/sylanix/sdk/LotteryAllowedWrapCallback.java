/*
 * Turns the security-token apply response into a yes or no for a LotteryAllowedCallback; the
 * accessor and callback go to the TopResponseCallback base.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.response.DeActivitySecuritytokenApplyResponse;

public class LotteryAllowedWrapCallback extends TopResponseCallback<DeActivitySecuritytokenApplyResponse, TopServiceAccessor.LotteryAllowedCallback> {

    public LotteryAllowedWrapCallback(TopServiceAccessor accessor, TopServiceAccessor.LotteryAllowedCallback callback) {
        super(accessor, callback);
    }

    @Override
    public void onSuccess(DeActivitySecuritytokenApplyResponse response) {
        // Boolean.TRUE.equals makes a null result report false instead of throwing on unboxing.
        callback.onResult(Boolean.TRUE.equals(response.getResult()));
    }
}
