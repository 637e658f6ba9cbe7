/*
 * Stand-in for the YunOS TV pay service client, which cannot be had here. It looks for the TV pay
 * service's package on the device; even where it is installed nothing here can take a payment, so
 * every order ends unpaid, reported on the main thread with the reason as feedback.
 */
package com.yunos.tv.paysdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

public class AliTVPayClient {
    static final String PAY_SERVICE_PACKAGE = "com.yunos.tv.payment";

    public interface IPayCallback {
        void onPayProcessEnd(AliTVPayResult result);
    }

    public void sylaNixPay(Context context, String order, String sign, Bundle params,
                           final IPayCallback callback) throws RemoteException {
        final String feedback = installed(context) ? "TV pay service gave no answer" : "TV pay service not installed";
        new Handler(Looper.getMainLooper()).post(() -> callback.onPayProcessEnd(new AliTVPayResult(false, feedback)));
    }

    private static boolean installed(Context context) {
        try {
            context.getPackageManager().getPackageInfo(PAY_SERVICE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
