/*
 * Runnable that, when run, forwards an exit notice to the pvp listener of its McPvpManager.
 */
package sylanix.sdk;

import com.de.aligame.mc.pvp.McPvpManager;

public class ExitRunnable
  implements Runnable
{
  final McPvpManager manager;
  
  public ExitRunnable(McPvpManager paramMcPvpManager)
  {
    this.manager = paramMcPvpManager;
  }
  
  @Override
  public void run()
  {
    McPvpManager.getPvpListener(this.manager).onExit();
  }
}
