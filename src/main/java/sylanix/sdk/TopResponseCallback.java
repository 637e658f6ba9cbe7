package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.TaobaoCallback;
import com.taobao.api.TaobaoResponse;

/**
 * What the TaobaoCallback wrappers of TopServiceAccessor share: a refused answer whose error code
 * means an expired authorization goes to onAuthExpire, any other to onError with the sub code and
 * message; no answer at all to onError("-1", message). Each wrapper hands a good answer on.
 */
abstract class TopResponseCallback<R extends TaobaoResponse, C extends TopServiceAccessor.BaseCallback>
        implements TaobaoCallback<R> {
    final TopServiceAccessor accessor;
    final C callback;

    TopResponseCallback(TopServiceAccessor accessor, C callback) {
        this.accessor = accessor;
        this.callback = callback;
    }

    @Override
    public void onError(R response, String msg) {
        if (response == null) {
            callback.onError("-1", msg);
        } else if (TopServiceAccessor.isTargetCode(accessor, response.getErrorCode())) {
            callback.onAuthExpire();
        } else {
            callback.onError(response.getSubCode(), response.getSubMsg());
        }
    }
}
