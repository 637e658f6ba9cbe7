/*
 * Robolectric tests of the pay screens' rules, run on a virtual clock from PayTesting so polling
 * can be stepped second by second. One test pays an order during QR polling. The others return
 * from the store screen with a chosen order status and check the toast, the recorded purchases and
 * which stored account gets SVIP. The clock hooks are reset and the user is cleared after each
 * test.
 */
package com.lanvonia.waketv.activity.pay;

import android.support.v7.app.AlertDialog;

import com.lanvonia.waketv.bean.Product;
import com.lanvonia.waketv.bean.resp.UserInfo;
import com.lanvonia.waketv.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Arrays;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import sylanix.sdk.UserManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the pay screens rest on: bounded polling, the order status, whose SVIP a payment sets. */
@RunWith(RobolectricTestRunner.class)
public class PayScreenRulesTest {
    /**
     * An SVIP offer priced at 78.00 with a rebate of 100 on each pay channel, shared by all tests.
     */
    private static final Product OFFER = new Product().setType(Product.TYPE_SVIP).setId(2).setTitle("季卡")
            .setPrice(new BigDecimal("78.00")).setWxRebate(100).setAliRebate(100).setHwsRebate(100);
    private TestScheduler clock;

    @Before
    public void setUp() {
        TestBackend.get();
        clock = PayTesting.virtualTime();
    }

    @After
    public void tearDown() {
        // Resets the RxJava hooks, so the virtual clock does not carry into later tests.
        RxJavaHooks.reset();
        UserManager.getInstance().clearUserInfo();
    }

    @Test
    public void qrPayPollsEveryThreeSecondsThirtyTimesAgainOnRequestAndStopsWhenPaid() {
        TestBackend.logIn("poller");
        PayTesting.open(caller -> PayActivity.start(caller, OFFER, "6", "78.00"));
        // Thirty polls three seconds apart end at 90 s: after 87 s the last poll is still due, and
        // at 90 s the screen asks whether the user has paid.
        PayTesting.advance(clock, 87);
        assertNull(PayTesting.dialogMessage());
        PayTesting.advance(clock, 3);
        assertEquals("您是否已支付完成？", PayTesting.dialogMessage());

        // Declining starts polling again; the order is paid at 10 s, still unreported at 11 s and
        // seen by the poll at 12 s.
        PayTesting.clickDialog(AlertDialog.BUTTON_NEGATIVE);
        PayTesting.advance(clock, 10);
        TestBackend.payOrder(StorePayTest.lastOrder().id);
        PayTesting.advance(clock, 1);
        assertNull(PayTesting.dialogMessage());
        PayTesting.advance(clock, 1);
        assertEquals("支付成功", PayTesting.dialogMessage());
    }

    @Test
    public void theOrderStatusDecidesWhatTheUserIsToldAndWhatCountsAsBought() {
        TestBackend.logIn("status-checker");
        PayTesting.Purchases purchases = new PayTesting.Purchases();
        assertEquals("未支付", storeAnswer(1));
        assertEquals("处理中", storeAnswer(2));
        assertEquals("支付失败", storeAnswer(3));
        assertEquals("支付成功", storeAnswer(4));
        purchases.stop();
        // Four answers record two SVIP purchases, so only two of the statuses count as bought.
        assertEquals(Arrays.asList(Product.TYPE_SVIP, Product.TYPE_SVIP), purchases.productTypes);
    }

    @Test
    public void svipIsCopiedOnlyIntoTheStoredAccountThatPaid() {
        TestBackend.logIn("svip-owner");
        storeAnswer(4);
        assertTrue(UserManager.getInstance().isSvip());

        UserInfo shown = TestBackend.logIn("svip-payer");
        // Changing the stored user's id means the stored account is no longer the one that paid,
        // so the success must not make it SVIP.
        shown.user.id = 1;
        UserManager.getInstance().saveUserInfo(shown);
        PayTesting.Purchases purchases = new PayTesting.Purchases();
        assertEquals("支付成功", storeAnswer(4));
        purchases.stop();
        assertFalse(UserManager.getInstance().isSvip());
        assertEquals(Arrays.asList(Product.TYPE_SVIP), purchases.productTypes);
    }

    /** What the Dangbei pay screen tells the user when the store returns and the order has that status. */
    private static String storeAnswer(int status) {
        PayActivity_Dangbei pay = (PayActivity_Dangbei) PayTesting.open(caller -> PayActivity_Dangbei.start(caller, OFFER));
        ShadowActivity.IntentForResult store = shadowOf(pay).getNextStartedActivityForResult();
        // The order status is set on the backend before returning from the store, so the check
        // made on return sees it.
        TestBackend.get().order(StorePayTest.lastOrder().id).status = status;
        StorePayTest.returnFromStore(pay, store);
        assertTrue(pay.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }
}
