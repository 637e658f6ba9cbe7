/*
 * Runs payFromServer in two SDK states. Without sign-in, the order goes to the QR payment screen,
 * whose text and image are checked while the order is still open. The lifetime property is then
 * set to 0 so the unpaid end shows, and confirming it closes the screen and tells the listener.
 * Signed in, the order goes to ConsumeActivity instead, where the chosen payment is refused.
 */
package com.de.aligame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.de.aligame.api.SylaNixSdk;
import com.de.aligame.core.ui.common.ConsumeActivity;
import com.de.aligame.core.ui.common.QRPaymentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import sylanix.sdk.ResourceUtil;

/**
 * A server-made order is paid off YunOS through the QR payment screen: its order text has the
 * goods as subject and the price cut to whole units; the screen polls while the order is open and
 * shows the failure once the unpaid order has ended.
 */
@RunWith(RobolectricTestRunner.class)
public class PayFromServerTest {

    @After
    public void tearDown() {
        SdkTestSupport.signOut();
        // Removes the 0 lifetime set by the first test, so later tests get orders that stay open.
        System.clearProperty("tvpay.order.timeout.ms");
        SylaNixSdk.destroy();
    }

    @Test
    public void serverOrderShowsQrCodeAndTheUnpaidOrderEndsInError() throws Exception {
        SdkTestSupport.init(null);
        SdkTestSupport.PayRecorder listener = new SdkTestSupport.PayRecorder();

        SylaNixSdk.payFromServer("VIP 30 days", "29.9", "order_sn_1", "http://127.0.0.1/notify", listener);

        ActivityController<QRPaymentActivity> qr = SdkTestSupport.awaitScreen(QRPaymentActivity.class, 10000);
        QRPaymentActivity screen = qr.get();
        String qrText = screen.getIntent().getStringExtra("qr_token");
        // The price "29.9" is cut to whole units: it becomes 29 in the QR text and in the listener
        // line.
        assertTrue(qrText, qrText.endsWith("&subject=VIP 30 days&price=29"));
        // The order number in the QR text is the same one handed to the screen as outOrderNo.
        assertTrue(qrText, qrText.contains("order_no=" + screen.getIntent().getStringExtra("outOrderNo")));
        ImageView code = screen.findViewById(ResourceUtil.getId(screen, "ali_de_bd_consume_qr_img"));
        assertTrue(code.getDrawable() instanceof BitmapDrawable);

        View qrArea = screen.findViewById(ResourceUtil.getId(screen, "ali_de_bd_consume_account_ll"));
        View result = screen.findViewById(ResourceUtil.getId(screen, "result"));
        assertEquals(View.VISIBLE, qrArea.getVisibility());
        assertEquals(View.GONE, result.getVisibility());
        // While the order is open, nothing has been reported to the listener.
        assertFalse(listener.told());
        // Set only after the open-state checks, so the order is first seen open and then runs out
        // while the test waits.
        System.setProperty("tvpay.order.timeout.ms", "0");
        SdkTestSupport.await("unpaid result", () -> result.getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.GONE, qrArea.getVisibility());
        View ok = result.findViewById(ResourceUtil.getId(screen, "ali_de_bd_baodian_consume_1"));
        assertNotNull(ok);
        ok.performClick();
        // The confirm finishes the screen synchronously, while the listener is awaited only after
        // the screen is destroyed.
        assertTrue(screen.isFinishing());
        qr.pause().stop().destroy();

        SdkTestSupport.await("listener", listener::told, 5000);
        assertEquals("error VIP 30 days 29 支付失败", listener.calls.get(0));
    }

    @Test
    public void signedInTheOrderGoesToTheCheckoutAndARefusedConsumeEndsInError() throws Exception {
        SdkTestSupport.initSignedIn();
        SdkTestSupport.PayRecorder listener = new SdkTestSupport.PayRecorder();

        // Here the price "2990" is read in hundredths: the checkout shows 29.9, while the listener
        // line keeps 2990.
        SylaNixSdk.payFromServer("VIP 30 days", "2990", "order_sn_2", "http://127.0.0.1/notify", listener);

        ActivityController<ConsumeActivity> checkout = SdkTestSupport.awaitScreen(ConsumeActivity.class, 10000);
        ConsumeActivity screen = checkout.get();
        View consume = screen.findViewById(ResourceUtil.getId(screen, "consume"));
        SdkTestSupport.await("pay panel", () -> consume.getVisibility() == View.VISIBLE, 10000);
        assertEquals("应付金额：29.9元", SdkTestSupport.text(consume, "ali_de_bd_consume_account_title"));
        assertEquals("[支付宝支付|还需支付29.9元]", SdkTestSupport.buttons(consume).toString());
        // Pressing the button at index 1 leads to the platform's refusal, which shows the result
        // panel.
        SdkTestSupport.button(consume, 1).performClick();
        View result = screen.findViewById(ResourceUtil.getId(screen, "result"));
        SdkTestSupport.await("result", () -> result.getVisibility() == View.VISIBLE, 10000);
        // Confirming on the result panel ends the checkout with the failure the listener then
        // hears.
        SdkTestSupport.button(result, 1).performClick();
        checkout.pause().stop().destroy();

        SdkTestSupport.await("listener", listener::told, 5000);
        assertEquals("error VIP 30 days 2990 支付失败", listener.calls.get(0));
    }
}
