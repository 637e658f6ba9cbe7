/*
 * Checks three store payment routes end to end with the test backend. Each test logs in and opens
 * a pay screen the way the app would reach it. It then checks the order the backend recorded and
 * the store screen or call it led to, and lets the flow finish with the store's answer. Backend
 * calls run at once, and the app's timers run on the virtual clock from setUp. tearDown resets the
 * Rx hooks, XMPayStandardTask.paid, the logged-in user, the order time-out property and the pay
 * SDK, because each of these is global and would otherwise carry into the next test.
 */
package com.lanvonia.waketv.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.de.aligame.api.SylaNixSdk;
import com.de.aligame.core.ui.common.QRPaymentActivity;

import com.dangbei.dangbeipaysdknew.DangBeiPayActivity;
import com.lanvonia.waketv.R;
import com.lanvonia.waketv.activity.lesson.ComprehensiveDetailActivity;
import com.lanvonia.waketv.bean.Product;
import com.lanvonia.waketv.testing.Await;
import com.lanvonia.waketv.testing.Screens;
import com.lanvonia.waketv.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;

import backend.Backend;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import sylanix.sdk.PurchaseHelper;
import sylanix.sdk.ResourceUtil;
import sylanix.sdk.UserManager;
import sylanix.sdk.XMPayStandardTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The store pays. Tmall: an SVIP offer through the buy router, an order with pay
 * path 9, the pay SDK's QR payment screen, the unpaid answer told to the user. Xiaomi: a lesson's buy button on the Xiaomi channel, an order for the
 * Xiaomi store, its pay call (which the test has the store take), then the status check. Dangbei: an
 * order, the Dangbei pay screen for a result, then the status check. The backend's orders stay unpaid,
 * so the answer is "unpaid".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class StorePayTest {
    /**
     * Virtual clock that the app's timers run on; setUp replaces it for each test.
     */
    private TestScheduler clock;

    @Before
    public void setUp() {
        TestBackend.get();
        clock = PayTesting.virtualTime();
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
        // The flag is static, so it is reset here; the Xiaomi test sets it so the store takes the
        // pay call.
        XMPayStandardTask.paid = false;
        UserManager.getInstance().clearUserInfo();
        // Clears the short order time-out set by the Tmall test.
        System.clearProperty("tvpay.order.timeout.ms");
        SylaNixSdk.destroy();
    }

    @Test
    public void xiaomiStorePaysALessonFromItsBuyButton() {
        PayTesting.setChannel("xiaomi_market");
        // The store takes the pay call, but the backend's order stays unpaid, so the later status
        // check still ends in the unpaid toast.
        XMPayStandardTask.paid = true;
        TestBackend.logIn("xiaomi-buyer");
        // Opens lesson 301 from a plain caller; the buy button is clicked only once the title text
        // is filled, meaning the lesson's details have arrived.
        Activity detail = PayTesting.open(caller -> ComprehensiveDetailActivity.start(caller, 301));
        Await.until(() -> ((TextView) detail.findViewById(R.id.tv_title)).length() > 0);
        detail.findViewById(R.id.layout_buy).performClick();
        Activity pay = Screens.next(detail);
        assertTrue(pay instanceof PayActivity_XiaoMi);

        Backend.Order order = lastOrder();
        assertEquals("12", order.payPath);
        assertEquals(Backend.Order.SOURCE_COMPREHENSIVE, order.sourceType);
        assertEquals("68.00", order.amount);
        // Advances 5 virtual seconds per check until the Xiaomi pay screen finishes, so the test
        // does not depend on exactly when the status check runs.
        Await.until(() -> {
            PayTesting.advance(clock, 5);
            return pay.isFinishing();
        });
        assertEquals("未支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dangbeiStorePaysAnSvipOffer() {
        TestBackend.logIn("dangbei-buyer");
        Product offer = new Product().setType(Product.TYPE_SVIP).setId(2).setTitle("季卡").setPrice(new BigDecimal("78.00"));
        // Opens the Dangbei pay screen directly with a hand-built offer, skipping the buy router;
        // it should create the order and start DangBeiPayActivity for a result.
        PayActivity_Dangbei pay = (PayActivity_Dangbei) PayTesting.open(caller -> PayActivity_Dangbei.start(caller, offer));
        ShadowActivity.IntentForResult store = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(DangBeiPayActivity.class.getName(), store.intent.getComponent().getClassName());
        Backend.Order order = lastOrder();
        // The store intent must carry the backend order's sn and the offer price as the string
        // "78.00".
        assertEquals(order.sn, store.intent.getStringExtra("order"));
        assertEquals("78.00", store.intent.getStringExtra("Pprice"));

        // The Dangbei screen's answer goes back while the backend order is unpaid, so the pay
        // screen shows the unpaid toast and finishes.
        returnFromStore(pay, store);
        assertEquals("未支付", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void tmallStorePaysAnSvipOfferThroughThePaySdk() {
        PayTesting.setChannel("tianmaomohe_market");
        // A 300 ms order time-out keeps the wait for the QR screen's outcome short; tearDown
        // clears the property again.
        System.setProperty("tvpay.order.timeout.ms", "300");
        TestBackend.logIn("tmall-buyer");
        Product offer = new Product().setType(Product.TYPE_SVIP).setId(1).setTitle("月卡").setPrice(new BigDecimal("30.00"));
        // PurchaseHelper.buy is the entry the app uses; on the Tmall channel it must open
        // PayActivity_Ali.
        Activity pay = PayTesting.open(caller -> PurchaseHelper.buy(caller, offer));
        assertTrue(pay instanceof PayActivity_Ali);
        // Runs the queued main-thread work, so the order has been created before its pay path is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("9", lastOrder().payPath);

        // The one-slot array lets the lambda keep the intent it found. Other started activities
        // are drained and skipped, and the search passes 10000 as Await.until's limit.
        Intent[] qr = new Intent[1];
        Await.until(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && QRPaymentActivity.class.getName().equals(next.getComponent().getClassName())) {
                qr[0] = next;
            }
            return qr[0] != null;
        }, 10000);
        // Runs the SDK's QR screen from that intent; its views are looked up by resource name
        // through ResourceUtil.
        ActivityController<QRPaymentActivity> qrScreen = Robolectric.buildActivity(QRPaymentActivity.class, qr[0]).setup();
        QRPaymentActivity screen = qrScreen.get();
        ImageView code = screen.findViewById(ResourceUtil.getId(screen, "ali_de_bd_consume_qr_img"));
        assertTrue(code.getDrawable() instanceof BitmapDrawable);
        View result = screen.findViewById(ResourceUtil.getId(screen, "result"));
        // Waits for the result panel to show, taps its first consume button, then tears the screen
        // down. The test then expects the failure toast, since the order was never paid.
        Await.until(() -> result.getVisibility() == View.VISIBLE, 10000);
        result.findViewById(ResourceUtil.getId(screen, "ali_de_bd_baodian_consume_1")).performClick();
        qrScreen.pause().stop().destroy();
        Await.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Runs the Dangbei pay screen on the intent and hands its answer back to the pay screen. */
    static void returnFromStore(Activity pay, ShadowActivity.IntentForResult store) {
        // setup takes the Dangbei screen through create, start and resume, so the result code and
        // intent read next are whatever it set on the way.
        Activity dangbei = Robolectric.buildActivity(DangBeiPayActivity.class, store.intent).setup().get();
        shadowOf(pay).receiveResult(store.intent, shadowOf(dangbei).getResultCode(), shadowOf(dangbei).getResultIntent());
        // Runs the main-thread work that handling the result queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Latest order the backend recorded; with no orders, get(-1) throws IndexOutOfBoundsException.
     */
    static Backend.Order lastOrder() {
        List<Backend.Order> orders = TestBackend.get().orders();
        return orders.get(orders.size() - 1);
    }
}
