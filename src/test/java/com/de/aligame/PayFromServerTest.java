package com.de.aligame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.de.aligame.api.SylaNixSdk;
import com.de.aligame.core.ui.common.QRPaymentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import sylanix.sdk.ResourceUtil;

/** S2: a server-made order is paid off YunOS through the QR payment screen. */
@RunWith(RobolectricTestRunner.class)
public class PayFromServerTest {

    @Before
    public void shortOrderLife() {
        System.setProperty("tvpay.order.timeout.ms", "300");
    }

    @After
    public void tearDown() {
        System.clearProperty("tvpay.order.timeout.ms");
        SylaNixSdk.destroy();
    }

    @Test
    public void serverOrderShowsQrCodeAndTheUnpaidOrderEndsInError() throws Exception {
        SdkTestSupport.init(null);
        SdkTestSupport.PayRecorder listener = new SdkTestSupport.PayRecorder();

        SylaNixSdk.payFromServer("VIP 30 days", "3000", "order_sn_1", "http://127.0.0.1/notify", listener);

        ActivityController<QRPaymentActivity> qr = SdkTestSupport.awaitScreen(QRPaymentActivity.class, 10000);
        QRPaymentActivity screen = qr.get();
        ImageView code = screen.findViewById(ResourceUtil.getId(screen, "ali_de_bd_consume_qr_img"));
        assertTrue(code.getDrawable() instanceof BitmapDrawable);

        View result = screen.findViewById(ResourceUtil.getId(screen, "result"));
        SdkTestSupport.await("unpaid result", () -> result.getVisibility() == View.VISIBLE, 10000);
        View ok = result.findViewById(ResourceUtil.getId(screen, "ali_de_bd_baodian_consume_1"));
        assertNotNull(ok);
        ok.performClick();
        assertTrue(screen.isFinishing());
        qr.pause().stop().destroy();

        SdkTestSupport.await("listener", listener::told, 5000);
        assertEquals("error VIP 30 days 3000 支付失败", listener.calls.get(0));
    }
}
