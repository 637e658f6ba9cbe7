package sylanix.sdk;

import com.de.aligame.core.api.Listeners;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The auth listeners of the SDK's screens and tasks, by tag: each hears the outcome of a login
 * (success, error, cancel, logout). A listener registered "once" is dropped after its first outcome.
 */
public class EventLogger {
    private static final Map<String, Listeners.IAuthListener> listeners = new LinkedHashMap<>();
    private static final Map<String, Boolean> once = new LinkedHashMap<>();

    public static synchronized void register(String tag, Listeners.IAuthListener listener, boolean removeAfterUse) {
        listeners.put(tag, listener);
        once.put(tag, removeAfterUse);
    }

    public static void setAuthListener(String tag, Listeners.IAuthListener listener, boolean removeAfterUse) {
        register(tag, listener, removeAfterUse);
    }

    public static synchronized void unregister(String tag, boolean removeAfterUse) {
        listeners.remove(tag);
        once.remove(tag);
    }

    public static void setState(String tag, boolean removeAfterUse) {
        unregister(tag, removeAfterUse);
    }

    public static void report(String tag, boolean removeAfterUse) {
        unregister(tag, removeAfterUse);
    }

    /** The waiting listeners, once-listeners taken out. */
    private static synchronized List<Listeners.IAuthListener> take() {
        List<Listeners.IAuthListener> out = new ArrayList<>(listeners.values());
        for (Map.Entry<String, Boolean> e : new ArrayList<>(once.entrySet())) {
            if (e.getValue()) {
                listeners.remove(e.getKey());
                once.remove(e.getKey());
            }
        }
        return out;
    }

    /** The user left the login: every waiting listener hears a cancel. */
    public static void reset() {
        for (Listeners.IAuthListener l : take()) {
            l.onAuthCancel();
        }
    }

    static void onAuthSucess(int from) {
        for (Listeners.IAuthListener l : take()) {
            l.onAuthSucess(from);
        }
    }

    static void onAuthError(int code, String msg) {
        for (Listeners.IAuthListener l : take()) {
            l.onAuthError(code, msg);
        }
    }

    static void onLogout() {
        for (Listeners.IAuthListener l : take()) {
            l.onLogout();
        }
    }
}
