/*
 * Keyed callback that forwards the stored error code and message to the auth listener it is called
 * with. It skips a null listener and ignores the key.
 */
package sylanix.sdk;

import com.de.aligame.core.api.Listeners;

final class AuthErrorCallback implements AuthListenerRegistry.KeyedCallback<String, Listeners.IAuthListener> {
    final int errorCode;
    final String errorMessage;
    AuthErrorCallback(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public void call(String key, Listeners.IAuthListener iAuthListener) {
        if (iAuthListener != null)
            iAuthListener.onAuthError(errorCode, errorMessage);

    }
}
