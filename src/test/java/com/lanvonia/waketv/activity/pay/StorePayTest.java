package com.lanvonia.waketv.activity.pay;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;

import backend.Backend;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import sylanix.sdk.UserManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A15, A17: the store pays. Xiaomi: a lesson's buy button on the Xiaomi channel, an order for the
 * Xiaomi store, its pay call, then the status check. Dangbei: an order, the Dangbei pay screen for a
 * result, then the status check. The stores' stand-ins take no money, so the answer is "unpaid".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class StorePayTest {
    private TestScheduler clock;

    @Before
    public void setUp() {
        TestBackend.get();
        clock = PayTesting.virtualTime();
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
        UserManager.getInstance().clearUserInfo();
    }

    @Test
    public void xiaomiStorePaysALessonFromItsBuyButton() {
        PayTesting.setChannel("xiaomi_market");
        TestBackend.logIn("xiaomi-buyer");
        Activity detail = PayTesting.open(caller -> ComprehensiveDetailActivity.start(caller, 301));
        Await.until(() -> ((TextView) detail.findViewById(R.id.tv_title)).length() > 0);
        detail.findViewById(R.id.layout_buy).performClick();
        Activity pay = Screens.next(detail);
        assertTrue(pay instanceof PayActivity_XiaoMi);

        Backend.Order order = lastOrder();
        assertEquals("12", order.payPath);
        assertEquals(Backend.Order.SOURCE_COMPREHENSIVE, order.sourceType);
        assertEquals("68.00", order.amount);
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
        PayActivity_Dangbei pay = (PayActivity_Dangbei) PayTesting.open(caller -> PayActivity_Dangbei.start(caller, offer));
        ShadowActivity.IntentForResult store = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(DangBeiPayActivity.class.getName(), store.intent.getComponent().getClassName());
        Backend.Order order = lastOrder();
        assertEquals(order.sn, store.intent.getStringExtra("order"));
        assertEquals("78.00", store.intent.getStringExtra("Pprice"));

        returnFromStore(pay, store);
        assertEquals("未支付", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
    }

    /** Runs the Dangbei pay screen on the intent and hands its answer back to the pay screen. */
    static void returnFromStore(Activity pay, ShadowActivity.IntentForResult store) {
        Activity dangbei = Robolectric.buildActivity(DangBeiPayActivity.class, store.intent).setup().get();
        shadowOf(pay).receiveResult(store.intent, shadowOf(dangbei).getResultCode(), shadowOf(dangbei).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Backend.Order lastOrder() {
        List<Backend.Order> orders = TestBackend.get().orders();
        return orders.get(orders.size() - 1);
    }
}
