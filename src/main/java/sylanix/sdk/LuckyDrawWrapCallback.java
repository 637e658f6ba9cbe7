/*
 * On success, hands the platform's whole lucky-draw response to the caller's LuckyDrawCallback;
 * the accessor and callback go to TopResponseCallback.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.response.DeActivityLuckydrawResponse;

public class LuckyDrawWrapCallback extends TopResponseCallback<DeActivityLuckydrawResponse, TopServiceAccessor.LuckyDrawCallback> {

    public LuckyDrawWrapCallback(TopServiceAccessor accessor, TopServiceAccessor.LuckyDrawCallback callback) {
        super(accessor, callback);
    }

    @Override
    public void onSuccess(DeActivityLuckydrawResponse response) {
        // The response goes on as it is, not unpacked.
        callback.onResult(response);
    }
}
