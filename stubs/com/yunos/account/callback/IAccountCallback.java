/*
 * Stand-in for the callback AIDL of the YunOS TV account service, which is absent here: how the
 * service answers an authorize request (code) and an is-authorized query (status).
 */
package com.yunos.account.callback;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAccountCallback extends IInterface {
    void getAuthorizeCode(int statusCode, String code, Bundle extra) throws RemoteException;

    void getAuthorizeStatus(boolean status) throws RemoteException;

    abstract class Stub extends Binder implements IAccountCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
