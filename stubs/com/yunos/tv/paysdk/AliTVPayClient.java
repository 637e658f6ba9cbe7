package com.yunos.tv.paysdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

/**
 * Stand-in for the YunOS TV pay service client, which cannot be had here. It looks for the TV pay
 * service on the device; here none answers, so every order ends unpaid, reported on the main
 * thread with the reason as feedback.
 */
public class AliTVPayClient {
    static final String PAY_SERVICE_ACTION = "com.yunos.tv.payment.action.PAY_SERVICE";

    public interface IPayCallback {
        void onPayProcessEnd(AliTVPayResult result);
    }

    public void sylaNixPay(Context context, String order, String sign, Bundle params,
                           final IPayCallback callback) throws RemoteException {
        final String feedback;
        if (context == null || order == null) {
            feedback = "bad pay request";
        } else if (context.getPackageManager().resolveService(new Intent(PAY_SERVICE_ACTION), 0) == null) {
            feedback = "TV pay service not installed";
        } else {
            feedback = "TV pay service gave no answer";
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onPayProcessEnd(new AliTVPayResult(false, feedback)));
    }
}
