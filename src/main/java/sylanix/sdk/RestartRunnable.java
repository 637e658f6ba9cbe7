/*
 * Runnable that, when run, asks the pvp listener of its McPvpManager to restart.
 */
package sylanix.sdk;

import com.de.aligame.mc.pvp.McPvpManager;

public class RestartRunnable
  implements Runnable
{
  final McPvpManager manager;
  
  public RestartRunnable(McPvpManager paramMcPvpManager)
  {
    this.manager = paramMcPvpManager;
  }
  
  @Override
  public void run()
  {
    McPvpManager.getPvpListener(this.manager).onRestart();
  }
}
