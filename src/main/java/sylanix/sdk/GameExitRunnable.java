/*
 * Runnable that, when run, calls onExit on the pvp listener held by its McPvpManager.
 */
package sylanix.sdk;

import com.de.aligame.mc.pvp.McPvpManager;

public class GameExitRunnable
  implements Runnable
{
  final McPvpManager manager;
  
  public GameExitRunnable(McPvpManager paramMcPvpManager)
  {
    this.manager = paramMcPvpManager;
  }
  
  @Override
  public void run()
  {
    McPvpManager.getPvpListener(this.manager).onExit();
  }
}
