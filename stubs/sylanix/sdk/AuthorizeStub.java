/*
 * Stand-in for the callback AIDL of the Tmall TV account (authorize) service, which is absent
 * here: how it answers an authorize request (code) and an is-authorized query (status).
 */
package sylanix.sdk;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface AuthorizeStub extends IInterface {
    void onAuthorizeCode(int statusCode, String code, Bundle extra) throws RemoteException;

    void onAuthorizeStatus(boolean status) throws RemoteException;

    abstract class Stub extends Binder implements AuthorizeStub {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
