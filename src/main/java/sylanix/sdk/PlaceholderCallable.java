/*
 * Exists only because FutureTask's constructor needs a Callable; AuthorizeTask overrides run(), so
 * call() is not reached through it and throws if it ever is.
 */
package sylanix.sdk;

import android.os.Bundle;

import java.util.concurrent.Callable;

class PlaceholderCallable implements Callable<Bundle> {

    final AuthorizeManager manager;

    PlaceholderCallable(AuthorizeManager manager) {
        this.manager = manager;
    }

    @Override
    public Bundle call() throws Exception {
        throw new IllegalStateException("this should never be called");
    }
}
