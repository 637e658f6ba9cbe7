/*
 * On a successful common consume response, logs which consume type paid and then passes the
 * response's result to the caller's ConsumeCallback; only the success path is handled in this
 * class.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.tv.tvservice.ConsumeType;
import com.taobao.api.internal.util.LogUtils;
import com.taobao.api.response.BaodianCommonConsumeResponse;

public class CommonConsumeCallback extends TopResponseCallback<BaodianCommonConsumeResponse, TopServiceAccessor.ConsumeCallback> {
    /**
     * The pay route this consume used; only its label is read here, for the log line before the
     * result goes on.
     */
    final ConsumeType type;

    public CommonConsumeCallback(TopServiceAccessor accessor, ConsumeType type, TopServiceAccessor.ConsumeCallback callback) {
        super(accessor, callback);
        this.type = type;
    }

    @Override
    public void onSuccess(BaodianCommonConsumeResponse response) {
        LogUtils.d("TopServiceAccessor", "consumed by " + type.getLabel());
        callback.onResult(response.getResult());
    }
}
