package sylanix.sdk;

import com.de.aligame.mc.pvp.McPvpManager;

/**
 * Runnable that tells the pvp listener that player 1 is starting, passing the name of the
 * manager's first player.
 */
public class PlayerOneStartRunnable
  implements Runnable
{
  final McPvpManager manager;
  
  public PlayerOneStartRunnable(McPvpManager paramMcPvpManager)
  {
    this.manager = paramMcPvpManager;
  }
  
  @Override
  public void run()
  {
    McPvpManager.getPvpListener(this.manager).onPlayerStart(McPvpManager.getPlayer1(this.manager).getName());
  }
}
