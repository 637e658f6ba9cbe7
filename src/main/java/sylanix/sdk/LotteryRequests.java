package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;

/**
 * The lottery requests on the pay platform for this device: the activities of a key, and a draw,
 * each draw with its own sequence number.
 */
public class LotteryRequests {
    private static LotteryRequests instance;

    public static synchronized LotteryRequests getInstance() {
        if (instance == null) {
            instance = new LotteryRequests();
        }
        return instance;
    }

    public void fetchActivities(String actKey, TopServiceAccessor.ActivityInfoCallback callback) {
        TopServiceAccessor.getInstance().getActivityInfo(actKey, callback);
    }

    public void receiveAward(String eventKey, String confirmKey, String channel, String market, String behaviorKey,
                             TopServiceAccessor.LuckyDrawCallback callback) {
        TopServiceAccessor.getInstance().getAwardResult(eventKey, System.currentTimeMillis(), confirmKey, channel,
                market, behaviorKey, callback, ConsumeConfig.getDeviceId());
    }
}
