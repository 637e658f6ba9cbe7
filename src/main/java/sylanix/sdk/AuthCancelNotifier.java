/*
 * Keyed callback that tells the auth listener it is given that authorization was cancelled; a null
 * listener is skipped and the key is ignored.
 */
package sylanix.sdk;

import com.de.aligame.core.api.Listeners;

final class AuthCancelNotifier implements AuthListenerRegistry.KeyedCallback<String, Listeners.IAuthListener> {

    @Override
    public void call(String key, Listeners.IAuthListener v) {
        if (v != null) {
            v.onAuthCancel();
        }
    }
}
