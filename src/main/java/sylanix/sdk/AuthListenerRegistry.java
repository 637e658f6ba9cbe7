package sylanix.sdk;

import com.de.aligame.core.api.Listeners;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The auth listeners of the SDK's screens and tasks, by tag: each hears the outcome of a login
 * (success, error, cancel, logout). A listener registered "once" is dropped after its first outcome.
 */
public class AuthListenerRegistry {
    private static final Map<String, Listeners.IAuthListener> listeners = new LinkedHashMap<>();
    private static final Map<String, Boolean> once = new LinkedHashMap<>();

    public static synchronized void register(String tag, Listeners.IAuthListener listener, boolean removeAfterUse) {
        listeners.put(tag, listener);
        once.put(tag, removeAfterUse);
    }

    public static synchronized void unregister(String tag, boolean removeAfterUse) {
        listeners.remove(tag);
        once.remove(tag);
    }

    /** What is done to each waiting listener; the key is its tag. */
    interface KeyedCallback<K, V> {
        void call(K key, V value);
    }

    /** The waiting listeners by tag, once-listeners taken out. */
    private static synchronized Map<String, Listeners.IAuthListener> take() {
        Map<String, Listeners.IAuthListener> out = new LinkedHashMap<>(listeners);
        for (Map.Entry<String, Boolean> e : new ArrayList<>(once.entrySet())) {
            if (e.getValue()) {
                listeners.remove(e.getKey());
                once.remove(e.getKey());
            }
        }
        return out;
    }

    private static void each(KeyedCallback<String, Listeners.IAuthListener> callback) {
        for (Map.Entry<String, Listeners.IAuthListener> e : take().entrySet()) {
            callback.call(e.getKey(), e.getValue());
        }
    }

    /** The user left the login: every waiting listener hears a cancel. */
    public static void notifyCancel() {
        each(new AuthCancelNotifier());
    }

    static void onAuthSucess(int from) {
        for (Listeners.IAuthListener l : take().values()) {
            l.onAuthSucess(from);
        }
    }

    static void onAuthError(int code, String msg) {
        each(new AuthErrorCallback(code, msg));
    }

    static void onLogout() {
        for (Listeners.IAuthListener l : take().values()) {
            l.onLogout();
        }
    }
}
