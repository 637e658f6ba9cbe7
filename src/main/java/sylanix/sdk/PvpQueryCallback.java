/*
 * Handles the result of reading the pvp flag. Every outcome first clears the manager's processing
 * flag. Auth expiry and errors go to the listener's onError. Any value other than exactly "true"
 * switches the game to normal mode, and "true" moves on to clearing the flag through the manager.
 */
package sylanix.sdk;

import android.text.TextUtils;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.mc.pvp.McPvpManager;
import com.taobao.api.internal.util.LogUtils;

public class PvpQueryCallback
  implements TopServiceAccessor.QueryValueCallback
{
  final McPvpManager manager;
  
  public PvpQueryCallback(McPvpManager paramMcPvpManager)
  {
    this.manager = paramMcPvpManager;
  }
  
  @Override
  public void onAuthExpire()
  {
    LogUtils.e("McPvpManager", "TopServiceAccessor queryValueByKey auth expire");
    McPvpManager.setProcessing(this.manager, false);
    McPvpManager.getPvpListener(this.manager).onError("Need login and auth");
  }
  
  @Override
  public void onError(String errorCode, String errorMsg)
  {
    LogUtils.e("McPvpManager", "TopServiceAccessor queryValueByKey error, code=" + errorCode + ", msg=" + errorMsg);
    McPvpManager.setProcessing(this.manager, false);
    McPvpManager.getPvpListener(this.manager).onError(errorMsg);
  }
  
  @Override
  public void onValue(String key, String value)
  {
    LogUtils.i("McPvpManager", "TopServiceAccessor queryValueByKey success, key=\"" + key + "\", value=\"" + value + "\"");
    McPvpManager.setProcessing(this.manager, false);
    // The match is exact and case-sensitive, so null, "TRUE" and "1" all lead to normal mode.
    if (!TextUtils.equals(value, "true"))
    {
      LogUtils.i("McPvpManager", "pvp flag is not true, normal mode");
      McPvpManager.getPvpListener(this.manager).onNormalMode();
      return;
    }
    // Only a true flag reaches this step, and the pvp sequence goes on through the manager.
    McPvpManager.invokeClearPvpFlag(this.manager);
  }
}
