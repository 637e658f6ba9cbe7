/*
 * Stand-in for the AIDL of the Tmall TV account (authorize) service, which is absent here.
 * asInterface finds only an implementation in this process; a remote binder gives null.
 */
package sylanix.sdk;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface AuthService extends IInterface {
    String DESCRIPTOR = "sylanix.sdk.AuthService";

    void authorize(String appKey, Bundle extras, AuthorizeStub callback) throws RemoteException;

    void isAuthorized(String appKey, AuthorizeStub callback) throws RemoteException;

    int getLoginState() throws RemoteException;

    abstract class Stub extends Binder implements AuthService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static AuthService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof AuthService ? (AuthService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
