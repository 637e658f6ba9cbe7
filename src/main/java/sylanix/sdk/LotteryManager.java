/*
 * Requests are asynchronous: both methods return at once. Results come back through
 * ActivitiesCallback or AwardCallback, and the award address callback calls launchLotteryResult
 * when a physical prize has delivery addresses.
 */
package sylanix.sdk;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.ui.common.LotteryResultActivity;
import com.taobao.api.domain.DeliveryAddressVO;
import com.taobao.api.response.DeActivityLuckydrawResponse;

import java.util.ArrayList;

/**
 * Lazily created singleton that sends lottery requests to LotteryRequests, wrapping each listener in
 * a callback.
 */
public class LotteryManager
{
  /**
   * Log tag shared by the lottery callbacks.
   */
  static String TAG = "fp";
  static LotteryManager instance;
  
  public static LotteryManager getInstance()
  {
    if (instance == null) {
      synchronized (LotteryManager.class)
      {
        if (instance == null) {
          instance = new LotteryManager();
        }
      }
    }
    return instance;
  }
  
  final void launchLotteryResult(ArrayList<DeliveryAddressVO> addressList, DeActivityLuckydrawResponse luckyDrawResponse, Listeners.IReceiveAwardResultListener listener)
  {
    LotteryResultActivity.launch(addressList, luckyDrawResponse, listener);
  }
  
  public void fetchActivities(String actKey, Listeners.IReceiveActivitesListener listener)
  {
    LotteryRequests.getInstance().fetchActivities(actKey, new ActivitiesCallback( this, listener));
  }
  
  public void receiveAward(String eventKey, String confirmKey, String behaviorKey, Listeners.IReceiveAwardResultListener listener)
  {
    // The caller's three keys go in argument positions one, two and five. Positions three and four
    // always get the fixed string OSTV.
    LotteryRequests.getInstance().receiveAward(eventKey, confirmKey, "OSTV", "OSTV", behaviorKey, new AwardCallback( this, listener));
  }
}
