/*
 * ServiceConnection that keeps the latest IBinder, lets other threads block until one arrives, and
 * reports state changes to a ServiceStateListener: 1 on connect, 2 on disconnect, 4 before each
 * wait and 3 on timeout. A private lock guards the handoff, and onServiceConnected wakes every
 * waiter.
 */
package sylanix.sdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;

import java.util.concurrent.TimeoutException;

public class TrackableServiceConnection implements ServiceConnection {

    private static final String TAG = "gt";

    public interface ServiceStateListener {
        void onStateChanged(IBinder binder, int state);
    }

    private final Object lock = new Object();
    private ComponentName componentName;
    /**
     * volatile so waitForBinder's fast path can read it without the lock; null until connected and
     * after a disconnect.
     */
    private volatile IBinder binder;
    private String descriptor;

    public Throwable error;
    private ServiceStateListener listener;

    public TrackableServiceConnection(ServiceStateListener listener) {
        this.listener = listener;
    }

    /*
     * 阻塞获取IBinder
     * */
    public IBinder waitForBinder(long timeout) throws InterruptedException, TimeoutException {
        // A bound binder is returned without locking or notifying the listener.
        final IBinder b = binder;
        if (b != null) return b;

        synchronized (lock) {
            long tm = SystemClock.uptimeMillis();
            while (binder == null) {
                // Reported once before every wait, so several wakeups without a binder report
                // state 4 several times.
                listener.onStateChanged(null, 4);

                //wait(0) 无限期阻塞当前线程
                lock.wait(timeout);
                // Elapsed time counts from entry, not from each wait. With timeout 1000, a wakeup
                // at 400 without a binder loops and waits up to 1000 ms more; when that wait
                // returns at 1400 the check throws.
                if ((SystemClock.uptimeMillis() - tm) > timeout) {
                    listener.onStateChanged(null, 3);
                    throw new TimeoutException();
                }
            }
            return binder;
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        synchronized (lock) {
            componentName = name;
            binder = service;
            //wake up waitForBinder
            lock.notifyAll();
            // The listener runs while the lock is held, after waiters have been notified.
            listener.onStateChanged(binder, 1);
        }
        try {
            // Read outside the lock and used only by toString; a RemoteException leaves the
            // previous value.
            descriptor = service.getInterfaceDescriptor();
        } catch (RemoteException ignored) {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        synchronized (lock) {
            // The listener hears state 2 before the binder is cleared, still under the lock;
            // waiting threads are not woken.
            listener.onStateChanged(null, 2);
            binder = null;
        }
    }

    @Override
    public String toString() {
        return "TrackableServiceConnection[" + descriptor + ":" + (componentName == null ? "not connected" : componentName.flattenToShortString()) + "]";
    }
}
