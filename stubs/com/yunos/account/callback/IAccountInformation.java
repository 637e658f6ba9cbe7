/*
 * Stand-in for the AIDL of the YunOS TV account service, which is absent here. asInterface finds
 * only an implementation in this process; a remote binder gives null (no service to speak to).
 */
package com.yunos.account.callback;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAccountInformation extends IInterface {
    String DESCRIPTOR = "com.yunos.account.callback.IAccountInformation";

    void authorize(String appKey, Bundle extras, IAccountCallback callback) throws RemoteException;

    void isAuthorized(String appKey, IAccountCallback callback) throws RemoteException;

    int getLoginState() throws RemoteException;

    abstract class Stub extends Binder implements IAccountInformation {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAccountInformation asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IAccountInformation ? (IAccountInformation) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
