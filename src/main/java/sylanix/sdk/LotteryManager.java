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
  
  /**
   * Opens the result screen with the user's delivery addresses. It is used for awards that need
   * shipping.
   */
  final void launchLotteryResult(ArrayList<DeliveryAddressVO> paramArrayList, DeActivityLuckydrawResponse paramDeActivityLuckydrawResponse, Listeners.IReceiveAwardResultListener paramIReceiveAwardResultListener)
  {
    LotteryResultActivity.launch(paramArrayList, paramDeActivityLuckydrawResponse, paramIReceiveAwardResultListener);
  }
  
  public void fetchActivities(String paramString, Listeners.IReceiveActivitesListener paramIReceiveActivitesListener)
  {
    LotteryRequests.getInstance().fetchActivities(paramString, new ActivitiesCallback( this, paramIReceiveActivitesListener));
  }
  
  public void receiveAward(String paramString1, String paramString2, String paramString3, Listeners.IReceiveAwardResultListener paramIReceiveAwardResultListener)
  {
    // Both values after the caller's two strings are fixed to "OSTV". The caller's third string is
    // passed after them.
    LotteryRequests.getInstance().receiveAward(paramString1, paramString2, "OSTV", "OSTV", paramString3, new AwardCallback( this, paramIReceiveAwardResultListener));
  }
}
