/*
 * Keeps the manager's web-busy flag in step with a web view: it is set when the view opens and
 * cleared when it closes. Each time, the manager's pvp params are logged.
 */
package sylanix.sdk;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.mc.pvp.McPvpManager;
import com.taobao.api.internal.util.LogUtils;

public class PvpWebListener
  implements Listeners.IWebListener
{
  final McPvpManager manager;
  
  public PvpWebListener(McPvpManager paramMcPvpManager)
  {
    this.manager = paramMcPvpManager;
  }
  
  @Override
  public void onWebClose()
  {
    McPvpManager.setWebBusy(this.manager, false);
    LogUtils.i("McPvpManager", "webView close, params:" + McPvpManager.getPvpParams(this.manager));
  }
  
  @Override
  public void onWebOpen()
  {
    McPvpManager.setWebBusy(this.manager, true);
    LogUtils.i("McPvpManager", "webView open, params:" + McPvpManager.getPvpParams(this.manager));
  }
}
