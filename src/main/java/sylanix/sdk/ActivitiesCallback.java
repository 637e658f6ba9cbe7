/*
 * Adapts the result of an activity-list request for the caller's activities listener. A successful
 * result is converted entry by entry into Listeners.Activity objects. Auth expiry and service
 * errors are mapped to numeric error codes and sent to the same listener. When the listener is
 * null, every callback does nothing.
 */
package sylanix.sdk;

import com.de.aligame.core.api.AliBaseError;
import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.api.McConstants;
import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.domain.ActivityVO;
import com.taobao.api.internal.util.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ActivitiesCallback implements TopServiceAccessor.ActivityInfoCallback {
    final LotteryManager manager;
    final Listeners.IReceiveActivitesListener listener;

    ActivitiesCallback(LotteryManager manager, Listeners.IReceiveActivitesListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onResult(List<ActivityVO> activities) {
        // The listener is still called with an empty list when the service returns null, so
        // callers see zero activities rather than no call at all.
        if (this.listener != null) {
            LogUtils.d(LotteryManager.TAG, "activities=" + activities);
            List<Listeners.Activity> results = new ArrayList<>();
            if (activities != null) {
                LogUtils.d(LotteryManager.TAG, "acitvities size=" + activities.size());
                Iterator<ActivityVO> iter = activities.iterator();
                while (iter.hasNext()) {
                    ActivityVO src = iter.next();
                    results.add(new Listeners.Activity(src));
                }
            }
            this.listener.onResult(results);
        }
    }

    @Override
    public void onAuthExpire() {
        if (this.listener != null) {
            // Expired authorization is reported with the shared auth-expired code and its stock
            // message, not a message from the server.
            this.listener.onError(AliBaseError.INT_ERROR_AUTH_EXPIRED, AliBaseError.getErrMsg(AliBaseError.INT_ERROR_AUTH_EXPIRED));
        }
    }

    @Override
    public void onError(String code, String msg) {
        if (this.listener != null) {
            // The service's string code is converted to the numeric code the listener expects, and
            // the server message is passed through unchanged.
            this.listener.onError(McConstants.BaodianRespCode.convertMcErrCode(code), msg);
        }
    }
}
