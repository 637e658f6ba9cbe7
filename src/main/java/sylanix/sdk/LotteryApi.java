/*
 * Public entry point for lottery calls, kept as a lazily created singleton. Each method first
 * checks the login state in AccountConfig. When logged out, it reports the unauthorized error to
 * the listener, if there is one, and returns. When logged in, it hands the request unchanged to
 * LotteryManager.
 */
package sylanix.sdk;

import com.de.aligame.core.api.AliBaseError;
import com.de.aligame.core.api.Listeners;

public class LotteryApi {
    private static LotteryApi instance;

    public static LotteryApi getInstance() {
        // Double-checked creation: the outer test skips locking once the instance exists, and the
        // inner test stops two racing threads from both creating it.
        if (instance == null) {
            synchronized (LotteryApi.class) {
                if (instance == null) {
                    instance = new LotteryApi();
                }
            }
        }
        return instance;
    }

    public void fetchActivities(String actKey, Listeners.IReceiveActivitesListener listener) {
        if (!AccountConfig.getInstance().isLoggedIn()) {
            // A null listener is allowed; the call then returns without any notice.
            if (listener != null) {
                listener.onError(AliBaseError.INT_ERROR_UNAUTHORIZED, AliBaseError.getErrMsg(AliBaseError.INT_ERROR_UNAUTHORIZED));
            }
            return;
        }
        LotteryManager.getInstance().fetchActivities(actKey, listener);
    }

    public void receiveAward(String activityId, String callerIdentity, String contextKey, Listeners.IReceiveAwardResultListener listener) {
        if (!AccountConfig.getInstance().isLoggedIn()) {
            if (listener != null) {
                listener.onError(AliBaseError.INT_ERROR_UNAUTHORIZED, AliBaseError.getErrMsg(AliBaseError.INT_ERROR_UNAUTHORIZED));
            }
            return;
        }
        LotteryManager.getInstance().receiveAward(activityId, callerIdentity, contextKey, listener);
    }
}
