/*
 * Stand-in for PLDroid player's PLNetworkManager (a vendor player SDK, not served by Maven Central):
 * its DNS pre-resolution service for the player's hosts. The stand-in player resolves names when it
 * plays, so there is nothing to start.
 */
package com.pili.pldroid.player;

import android.content.Context;

import java.io.IOException;

public class PLNetworkManager {
    private static final PLNetworkManager INSTANCE = new PLNetworkManager();

    public static PLNetworkManager getInstance() {
        return INSTANCE;
    }

    public void startDnsCacheService(Context context, String[] hostnames) throws IOException {
    }
}
