/*
 * ComponentCallbacks to register on an Application; a low-memory signal passes that application to
 * Services.release, and configuration changes are ignored.
 */
package sylanix.sdk;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;

import com.yunos.account.services.Services;

public final class LowMemoryListener implements ComponentCallbacks {

    final Application application;
    public LowMemoryListener(Application application) {
        this.application = application;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
        Services.release(this.application);
    }
}
