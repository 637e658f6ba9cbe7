/*
 * Stand-in for the service binder of the YunOS account library, which is absent here: binds the
 * service that answers the action and reports the binding state to the listener (1 connected,
 * 2 not connected). With no such service installed it reports 2 at once.
 */
package com.yunos.account.services;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

import sylanix.sdk.TrackableServiceConnection;

public class Services {
    private static final List<TrackableServiceConnection> connections = new ArrayList<>();
    private static final List<Context> contexts = new ArrayList<>();

    public static void bind(Context context, Class<?> serviceInterface, String action,
                            TrackableServiceConnection.ServiceStateListener listener) {
        Intent intent = new Intent(action);
        List<ResolveInfo> found = context == null ? null : context.getPackageManager().queryIntentServices(intent, 0);
        if (found == null || found.isEmpty()) {
            listener.onStateChanged(null, 2);
            return;
        }
        intent.setPackage(found.get(0).serviceInfo.packageName);
        TrackableServiceConnection connection = new TrackableServiceConnection(listener);
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            synchronized (connections) {
                connections.add(connection);
                contexts.add(context);
            }
        } else {
            listener.onStateChanged(null, 2);
        }
    }

    /** Drops every binding made through bind. */
    public static void release(Context context) {
        synchronized (connections) {
            for (int i = 0; i < connections.size(); i++) {
                contexts.get(i).unbindService(connections.get(i));
            }
            connections.clear();
            contexts.clear();
        }
    }
}
