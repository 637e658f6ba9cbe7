/*
 * Runs on the looper it is given (AuthorizeManager passes its AccountThread looper) and turns each
 * posted Message into one listener call: obj carries the AuthorizeListener, data carries the
 * result Bundle.
 */
package sylanix.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 在AccountThread上把授权结果分发给AuthorizeListener
 */
class AuthHandler extends Handler {

    final AuthorizeManager manager;

    AuthHandler(AuthorizeManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        AuthorizeManager.AuthorizeListener listener = (AuthorizeManager.AuthorizeListener) msg.obj;
        Bundle bundle = msg.getData();
        if (bundle != null && listener != null) {
            // "what" 1000 is an authorize-code result and goes to onCode, 1001 is a status result
            // and goes to onStatus; any other value, including the 0 getInt returns for a missing
            // key, is dropped.
            int what = bundle.getInt("what");
            if (what == 1000) {
                String code = bundle.getString("authorize_code");
                listener.onCode(bundle.getInt("authorize_msg"), code, bundle.getBundle("other"));
            } else if (what == 1001) {
                listener.onStatus(bundle.getBoolean("status"));
            }
        }
    }
}
