/*
 * Calls the three-argument pay with the SDK started but not signed in, and follows it to the QR
 * payment screen. The Intents started before that screen are recorded, so the loading screen can
 * be checked. Giving up through the exit dialog reports a cancel. A price that is not a number is
 * reported as an error, and no screen is awaited.
 */
package com.de.aligame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.de.aligame.api.SylaNixSdk;
import com.de.aligame.core.ui.common.LoadingActivity;
import com.de.aligame.core.ui.common.QRPaymentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import sylanix.sdk.ResourceUtil;

/**
 * A simple pay off YunOS goes to the QR payment screen, with the loading screen shown
 * until the order is there; giving up there cancels it.
 */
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

        List<Intent> before = new ArrayList<>();
        // before receives the Intents started ahead of the QR screen, in order, so index 0 is the
        // first one launched.
        ActivityController<QRPaymentActivity> qr = SdkTestSupport.awaitScreen(QRPaymentActivity.class, 10000, before);
        // The loading screen was started while the order was made; now that the order is there it closes.
        assertEquals(LoadingActivity.class.getName(), before.get(0).getComponent().getClassName());
        assertEquals("正在获取消费信息", before.get(0).getStringExtra("ali_de_string_ex_load_text"));
        assertTrue(Robolectric.buildActivity(LoadingActivity.class, before.get(0)).setup().get().isFinishing());
        QRPaymentActivity screen = qr.get();
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The back key opens the exit dialog, which is fetched as the latest dialog shown.
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        View giveUp = exit.findViewById(ResourceUtil.getId(screen, "ali_de_bd_consume_exit_giveup"));
        giveUp.performClick();
        // Give-up finishes the screen at once, while the listener is awaited after destroy.
        assertTrue(screen.isFinishing());
        qr.pause().stop().destroy();

        SdkTestSupport.await("listener", listener::told, 5000);
        // A cancel line holds the title and the price, but no message.
        assertEquals("cancel VIP 7 days 990", listener.calls.get(0));
    }

    @Test
    public void aPriceThatIsNoNumberIsReportedAsAnError() throws Exception {
        SdkTestSupport.init(null);
        SdkTestSupport.PayRecorder listener = new SdkTestSupport.PayRecorder();

        SylaNixSdk.pay("VIP 7 days", "abc", listener);

        SdkTestSupport.await("listener", listener::told, 2000);
        // The price fails to parse with Java's NumberFormatException text. It is reported with
        // amount -1, and it is the only call the listener records.
        assertEquals("[error VIP 7 days -1 For input string: \"abc\"]", listener.calls.toString());
    }
}
