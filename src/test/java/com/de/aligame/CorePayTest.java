/*
 * Drives CorePayActivity the way an outside app would, by Intent or through its launch helper, and
 * checks how each pay ends. Every pay reaches the QR payment screen. Its outcome is read from the
 * payresult broadcasts that results() collects, or from a PayRecorder listener. shortOrderLife
 * shortens the order lifetime through a system property before each test, so an unpaid order ends
 * within the waits. tearDown removes that property and the SDK session, so no test sees another's
 * state.
 */
package com.de.aligame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.de.aligame.api.SylaNixSdk;
import com.de.aligame.core.api.CorePayActivity;
import com.de.aligame.core.tv.models.TokenBean;
import com.de.aligame.core.ui.common.QRPaymentActivity;

import org.junit.After;
import org.junit.Before;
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
 * Another app has its order paid by Intent; the order goes to the QR payment screen, and its
 * unpaid end comes back as the result broadcast. Without an order id the pay gets a consume token
 * of the platform and the QR payment screen shows its code. A bad Intent ends at once.
 */
@RunWith(RobolectricTestRunner.class)
public class CorePayTest {

    @Before
    public void shortOrderLife() {
        // The pay flow takes its order lifetime in milliseconds from this property. 300 lets an
        // unpaid order run out well inside the 10000 ms waits for the unpaid result.
        System.setProperty("tvpay.order.timeout.ms", "300");
    }

    @After
    public void tearDown() {
        // Clearing here also removes the 600000 that one test sets partway through.
        System.clearProperty("tvpay.order.timeout.ms");
        SylaNixSdk.destroy();
    }

    /**
     * Collects every payresult broadcast the app has sent so far, in send order. Index 0 is the
     * first pay's end and index 1 the next one. Broadcasts with other actions are skipped.
     */
    private static List<Intent> results() {
        List<Intent> out = new ArrayList<>();
        for (Intent sent : shadowOf(SdkTestSupport.app()).getBroadcastIntents()) {
            if ("com.de.aligame.core.api.payresult".equals(sent.getAction())) {
                out.add(sent);
            }
        }
        return out;
    }

    @Test
    public void orderOfAnotherAppIsPaidByQrCodeAndTheResultIsBroadcast() throws Exception {
        String[] key = SdkTestSupport.appKeyAndSecret();
        Intent pay = new Intent(SdkTestSupport.app(), CorePayActivity.class)
                .putExtra("appkey", key[0]).putExtra("appsecret", key[1]).putExtra("title", "Game coins")
                .putExtra("amount", 600).putExtra("orderid", "game_order_7").putExtra("notifyurl", "http://127.0.0.1/notify")
                .putExtra("taskid", "task_7");
        // Kept so the test can later check that this activity is finishing once the result has
        // gone out.
        ActivityController<CorePayActivity> core = Robolectric.buildActivity(CorePayActivity.class, pay).setup();

        ActivityController<QRPaymentActivity> qr = SdkTestSupport.awaitScreen(QRPaymentActivity.class, 10000);
        QRPaymentActivity screen = qr.get();
        String qrText = screen.getIntent().getStringExtra("qr_token");
        // With an order id, qr_token holds the QR text itself, ending with the title as subject
        // and 600 as price. qrText is the assertion message, so a failure shows the whole text.
        assertTrue(qrText, qrText.endsWith("&subject=Game coins&price=600"));
        View result = screen.findViewById(ResourceUtil.getId(screen, "result"));
        // Waiting for the result view is waiting for the 300 ms order lifetime to run out unpaid.
        SdkTestSupport.await("unpaid result", () -> result.getVisibility() == View.VISIBLE, 10000);
        result.findViewById(ResourceUtil.getId(screen, "ali_de_bd_baodian_consume_1")).performClick();
        qr.pause().stop().destroy();

        // The broadcast is awaited only after the QR screen is destroyed, so the outcome is
        // checked with that screen gone.
        SdkTestSupport.await("result broadcast", () -> !results().isEmpty(), 5000);
        Intent sent = results().get(0);
        // The default 0 differs from the expected -1, so a broadcast without a result extra fails
        // here.
        assertEquals(-1, sent.getIntExtra("result", 0));
        assertEquals("支付失败", sent.getStringExtra("message"));
        assertEquals("task_7", sent.getStringExtra("taskid"));
        // The pay Intent's extras come back in the param bundle, checked here through the title.
        assertEquals("Game coins", sent.getBundleExtra("param").getString("title"));
        assertTrue(core.get().isFinishing());

        // A title with no appkey or appsecret is the bad case. The assertion follows setup() with
        // no wait, so this result broadcast goes out during setup.
        Robolectric.buildActivity(CorePayActivity.class,
                new Intent(SdkTestSupport.app(), CorePayActivity.class).putExtra("title", "no key")).setup();
        // The default -9 is neither 0 nor -1, so only an explicit 0 passes. It is index 1 because
        // the first pay's broadcast is still in the list.
        assertEquals(0, results().get(1).getIntExtra("result", -9));
    }

    @Test
    public void withoutAnOrderIdThePayGetsAConsumeTokenWhoseQrCodeEndsUnpaidOrGivenUp() throws Exception {
        String[] key = SdkTestSupport.appKeyAndSecret();
        Intent pay = new Intent(SdkTestSupport.app(), CorePayActivity.class)
                .putExtra("appkey", key[0]).putExtra("appsecret", key[1]).putExtra("title", "Game coins")
                .putExtra("amount", 600).putExtra("taskid", "task_8");
        // No orderid or notifyurl is given, so the pay has to get a consume token before the QR
        // screen shows a code.
        Robolectric.buildActivity(CorePayActivity.class, pay).setup();
        ActivityController<QRPaymentActivity> qr = SdkTestSupport.awaitScreen(QRPaymentActivity.class, 10000);
        QRPaymentActivity screen = qr.get();
        // Without an order id, none is handed to the QR screen.
        assertNull(screen.getIntent().getStringExtra("outOrderNo"));
        // Here qr_token is a serialized token rather than bare text. TokenBean parses it, and its
        // QR code must end the same way as in the order-id case.
        String qrText = TokenBean.buildFromStr(screen.getIntent().getStringExtra("qr_token")).getmQrCode();
        assertTrue(qrText, qrText.endsWith("&subject=Game coins&price=600"));
        ImageView code = screen.findViewById(ResourceUtil.getId(screen, "ali_de_bd_consume_qr_img"));
        // A BitmapDrawable shows the QR code was actually rendered into the image view.
        assertTrue(code.getDrawable() instanceof BitmapDrawable);
        View result = screen.findViewById(ResourceUtil.getId(screen, "result"));
        SdkTestSupport.await("unpaid result", () -> result.getVisibility() == View.VISIBLE, 10000);
        result.findViewById(ResourceUtil.getId(screen, "ali_de_bd_baodian_consume_1")).performClick();
        qr.pause().stop().destroy();
        SdkTestSupport.await("result broadcast", () -> !results().isEmpty(), 5000);
        assertEquals(-1, results().get(0).getIntExtra("result", 0));
        assertEquals("支付失败", results().get(0).getStringExtra("message"));

        // A 600000 ms lifetime keeps the second order open while back and give-up are pressed. It
        // therefore ends as a cancel with result 0, not as the unpaid -1.
        System.setProperty("tvpay.order.timeout.ms", "600000");
        Robolectric.buildActivity(CorePayActivity.class, pay).setup();
        ActivityController<QRPaymentActivity> again = SdkTestSupport.awaitScreen(QRPaymentActivity.class, 10000);
        // Only the key-down of back is sent; it brings up the exit dialog whose give-up view is
        // clicked next.
        again.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(again.get(), "ali_de_bd_consume_exit_giveup")).performClick();
        again.pause().stop().destroy();
        // Two results mean the first pay's failure plus this cancel.
        SdkTestSupport.await("cancel broadcast", () -> results().size() == 2, 5000);
        assertEquals(0, results().get(1).getIntExtra("result", -9));
        assertEquals("取消", results().get(1).getStringExtra("message"));
    }

    @Test
    public void anAppThatLaunchesThePayWithAListenerHearsItsEnd() throws Exception {
        String[] key = SdkTestSupport.appKeyAndSecret();
        SdkTestSupport.PayRecorder listener = new SdkTestSupport.PayRecorder();
        // launch takes the key pair, title, amount, order id, notify URL and the listener. At the
        // end only the listener is checked, not the broadcasts.
        CorePayActivity.launch(SdkTestSupport.app(), key[0], key[1], "Game coins", 600, "game_order_9",
                "http://127.0.0.1/notify", listener);
        // CorePayActivity is awaited first, which checks that launch started it before the QR
        // screen appeared.
        SdkTestSupport.awaitScreen(CorePayActivity.class, 5000);
        ActivityController<QRPaymentActivity> qr = SdkTestSupport.awaitScreen(QRPaymentActivity.class, 10000);
        View result = qr.get().findViewById(ResourceUtil.getId(qr.get(), "result"));
        SdkTestSupport.await("unpaid result", () -> result.getVisibility() == View.VISIBLE, 10000);
        result.findViewById(ResourceUtil.getId(qr.get(), "ali_de_bd_baodian_consume_1")).performClick();
        qr.pause().stop().destroy();
        SdkTestSupport.await("listener", listener::told, 5000);
        // The recorded line is outcome, title, amount and message. The listener hears the same
        // failure text a broadcast carries.
        assertEquals("error Game coins 600 支付失败", listener.calls.get(0));
    }
}
