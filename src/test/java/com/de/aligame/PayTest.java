package com.de.aligame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;

import com.de.aligame.api.SylaNixSdk;
import com.de.aligame.core.ui.common.QRPaymentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import sylanix.sdk.ResourceUtil;

/** S3: a simple pay off YunOS goes to the QR payment screen; giving up there cancels it. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @After
    public void tearDown() {
        SylaNixSdk.destroy();
    }

    @Test
    public void payShowsQrCodeAndGivingUpCancels() throws Exception {
        SdkTestSupport.init(null);
        SdkTestSupport.PayRecorder listener = new SdkTestSupport.PayRecorder();

        SylaNixSdk.pay("VIP 7 days", "990", listener);

        ActivityController<QRPaymentActivity> qr = SdkTestSupport.awaitScreen(QRPaymentActivity.class, 10000);
        QRPaymentActivity screen = qr.get();
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        View giveUp = exit.findViewById(ResourceUtil.getId(screen, "ali_de_bd_consume_exit_giveup"));
        giveUp.performClick();
        assertTrue(screen.isFinishing());
        qr.pause().stop().destroy();

        SdkTestSupport.await("listener", listener::told, 5000);
        assertEquals("cancel VIP 7 days 990", listener.calls.get(0));
    }
}
