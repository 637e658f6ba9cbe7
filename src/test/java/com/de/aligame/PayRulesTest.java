package com.de.aligame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;

import com.de.aligame.api.SylaNixSdk;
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

import sylanix.sdk.ConsumePoller;
import sylanix.sdk.ResourceUtil;

/**
 * The order text a server order becomes (goods name as subject, price cut to whole units), and the
 * end of polling for an order the platform does not know.
 */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {

    @After
    public void tearDown() {
        SylaNixSdk.destroy();
    }

    @Test
    public void serverOrderTextHasTheGoodsAsSubjectAndAWholePrice() throws Exception {
        SdkTestSupport.init(null);
        SdkTestSupport.PayRecorder listener = new SdkTestSupport.PayRecorder();

        SylaNixSdk.payFromServer("月卡", "12.9", "order_sn_2", "http://127.0.0.1/notify", listener);

        List<Intent> started = new ArrayList<>();
        SdkTestSupport.await("QR screen", () -> {
            Intent next;
            while ((next = shadowOf(SdkTestSupport.app()).getNextStartedActivity()) != null) {
                if (next.getComponent().getClassName().equals(QRPaymentActivity.class.getName())) {
                    started.add(next);
                }
            }
            return !started.isEmpty();
        }, 10000);
        String qrText = started.get(0).getStringExtra("qr_token");
        assertTrue(qrText, qrText.endsWith("&subject=月卡&price=12"));
        assertTrue(qrText, qrText.contains("order_no=" + started.get(0).getStringExtra("outOrderNo")));

        ActivityController<QRPaymentActivity> qr = Robolectric.buildActivity(QRPaymentActivity.class, started.get(0)).setup();
        qr.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(qr.get(), "ali_de_bd_consume_exit_giveup")).performClick();
        qr.pause().stop().destroy();
        assertEquals("cancel 月卡 12", listener.calls.get(0));
    }

    @Test
    public void pollingAnOrderThePlatformDoesNotKnowEndsInFailure() throws Exception {
        SdkTestSupport.init(null);
        final List<Integer> messages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        };

        ConsumePoller poller = new ConsumePoller(handler);
        poller.startTradePolling("no-such-order");

        SdkTestSupport.await("poll end", () -> !messages.isEmpty(), 5000);
        poller.stopPolling();
        assertEquals(Integer.valueOf(1002), messages.get(0));
    }
}
