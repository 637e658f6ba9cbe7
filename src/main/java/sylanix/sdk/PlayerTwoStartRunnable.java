package sylanix.sdk;

import com.de.aligame.mc.pvp.McPvpManager;

/**
 * Runnable that tells the pvp listener that player 2 is starting, passing the name of the
 * manager's second player.
 */
public class PlayerTwoStartRunnable implements Runnable {
    final McPvpManager manager;

    public PlayerTwoStartRunnable(McPvpManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        McPvpManager.getPvpListener(this.manager).onPlayerStart(McPvpManager.getPlayer2(this.manager).getName());
    }

}
