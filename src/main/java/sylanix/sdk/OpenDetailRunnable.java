/*
 * Runnable that opens the manager's result URL through a custom-scheme detail link. The URL is
 * appended, unencoded, as the url query value.
 */
package sylanix.sdk;

import com.de.aligame.mc.pvp.McPvpManager;

public class OpenDetailRunnable implements Runnable {
    final McPvpManager manager;

    public OpenDetailRunnable(McPvpManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        CommonUtils.startIntentUrl("yunos_newactivity://detail?url=" + McPvpManager.getResultUrl(this.manager));
    }

}
