package com.de.aligame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.de.aligame.api.SylaNixSdk;
import com.de.aligame.core.ui.common.QRPaymentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import sylanix.sdk.ResourceUtil;

/**
 * The QR payment screen polls the order every 2 s: while the order is open and unpaid the QR code
 * stays; when the order times out unpaid the screen shows the failure.
 */
@RunWith(RobolectricTestRunner.class)
public class QrPaymentPollingTest {

    @Before
    public void orderLife() {
        System.setProperty("tvpay.order.timeout.ms", "4000");
    }

    @After
    public void tearDown() {
        System.clearProperty("tvpay.order.timeout.ms");
        SylaNixSdk.destroy();
    }

    @Test
    public void pollsWhileUnpaidAndEndsWhenTheOrderTimesOut() throws Exception {
        SdkTestSupport.init(null);
        SdkTestSupport.PayRecorder listener = new SdkTestSupport.PayRecorder();
        SylaNixSdk.pay("VIP 7 days", "990", listener);
        ActivityController<QRPaymentActivity> qr = SdkTestSupport.awaitScreen(QRPaymentActivity.class, 10000);
        QRPaymentActivity screen = qr.get();
        View qrArea = screen.findViewById(ResourceUtil.getId(screen, "ali_de_bd_consume_account_ll"));
        View result = screen.findViewById(ResourceUtil.getId(screen, "result"));

        long shown = System.currentTimeMillis();
        SdkTestSupport.await("two polls", () -> System.currentTimeMillis() - shown > 2500, 5000);
        assertEquals(View.VISIBLE, qrArea.getVisibility());
        assertEquals(View.GONE, result.getVisibility());
        assertFalse(listener.told());

        SdkTestSupport.await("time-out result", () -> result.getVisibility() == View.VISIBLE, 8000);
        assertEquals(View.GONE, qrArea.getVisibility());
        qr.pause().stop().destroy();
        SdkTestSupport.await("listener", listener::told, 5000);
        assertEquals("error VIP 7 days 990 支付失败", listener.calls.get(0));
    }
}
