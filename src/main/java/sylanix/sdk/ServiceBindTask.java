/*
 * Runnable that AuthorizeManager.connect starts on a new thread to bind the account service:
 * isTmallAccount picks the interface class and intent action, and Services.bind gets the manager's
 * context and state listener, both set by init.
 */
package sylanix.sdk;

import android.content.Context;

import com.yunos.account.callback.IAccountInformation;
import com.yunos.account.services.Services;

class ServiceBindTask implements Runnable {

    final AuthorizeManager manager;

    ServiceBindTask(AuthorizeManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Context context;
        Class<?> serviceClass;
        String action;
        // Both branches take the same context; only the interface class and action differ.
        if (ConsumeConfig.isTmallAccount()) {
            context = manager.context;
            serviceClass = AuthService.class;
            action = "com.tmalltv.tv.accountservice";
        } else {
            context = manager.context;
            serviceClass = IAccountInformation.class;
            action = "com.yunos.tv.accountservice";
        }
        Services.bind(context, serviceClass, action, manager.callback);
    }
}
