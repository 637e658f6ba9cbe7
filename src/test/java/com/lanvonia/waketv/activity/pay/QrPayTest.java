/*
 * Drives the QR pay flow against the test backend. Each test logs a user in, opens the SVIP list
 * and taps an offer so the buy router opens the pay path chooser. It then taps a path row to reach
 * PayActivity. Backend calls complete at once on the calling thread, while the pay screen's timers
 * wait on the virtual clock set in setUp, so each test decides when polling and time-outs happen
 * by advancing that clock. Assertions read the order the backend recorded last, the QR screen's
 * views, and the dialogs and toasts it shows. tearDown restores the Rx schedulers and clears the
 * user, so the next test starts logged out.
 */
package com.lanvonia.waketv.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvonia.waketv.BaseApplication;
import com.lanvonia.waketv.R;
import com.lanvonia.waketv.activity.user.svip.SvipListActivity;
import com.lanvonia.waketv.testing.Await;
import com.lanvonia.waketv.testing.Screens;
import com.lanvonia.waketv.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import sylanix.sdk.UserManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/**
 * From the SVIP list through the pay path chooser to the QR screen: WeChat and Alipay QR codes
 * of a backend order, the hws code on the Dangbei channel; the order polled until paid or given up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class QrPayTest {
    /**
     * Virtual clock that the pay screen's timers run on; setUp makes a fresh one for each test.
     */
    private TestScheduler clock;

    @Before
    public void setUp() {
        // Obtains the test backend before any screen sends a request.
        TestBackend.get();
        // From here on, backend calls finish on the calling thread, so the order already exists
        // when payBy returns and lastOrder can read it straight away.
        clock = PayTesting.virtualTime();
    }

    @After
    public void tearDown() {
        // Undoes the scheduler hooks set by virtualTime, so later tests get the real schedulers
        // again.
        RxJavaHooks.reset();
        // Logs the test user out, so one test's login does not carry over into the next.
        UserManager.getInstance().clearUserInfo();
    }

    @Test
    public void wechatShowsTheQrCodeOfANewOrderAndReportsItUnpaid() {
        // On this channel the chooser shows the common QR rows, and the hws row must stay hidden.
        PayTesting.setChannel("huawei_market");
        TestBackend.logIn("qr-wechat");
        Activity chooser = offerFromSvipList(1);
        assertEquals(View.GONE, chooser.findViewById(R.id.layout_hws_pay).getVisibility());
        PayActivity pay = payBy(chooser, R.id.layout_wechat);

        // The order the tap on the WeChat row just created; these tests expect path 6 for WeChat,
        // 5 for Alipay and 15 for the hws code.
        Backend.Order order = lastOrder();
        assertEquals("6", order.payPath);
        assertEquals("74.10", order.amount);
        assertNotNull(((ImageView) pay.findViewById(R.id.image_qrcode)).getDrawable());
        assertEquals("请使用微信扫码支付", ((TextView) pay.findViewById(R.id.text_pay_path)).getText().toString());

        // Nothing is paid, so after 90 virtual seconds the screen is expected to ask whether the
        // user has paid. Confirming then meets an unpaid order at the backend, which gives the
        // unpaid toast and closes the screen.
        PayTesting.advance(clock, 90);
        assertEquals("您是否已支付完成？", PayTesting.dialogMessage());
        PayTesting.clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("未支付", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void paidAlipayOrderMakesTheUserSvip() {
        PayTesting.setChannel("huawei_market");
        TestBackend.logIn("qr-alipay");
        Activity chooser = offerFromSvipList(2);
        PayActivity pay = payBy(chooser, R.id.layout_alipay);
        Backend.Order order = lastOrder();
        assertEquals("5", order.payPath);
        assertEquals("241.20", order.amount);
        assertNotNull(((ImageView) pay.findViewById(R.id.image_qrcode)).getDrawable());
        assertFalse(UserManager.getInstance().isSvip());

        // Marks the order paid at the backend; the test relies on the screen's next status check
        // falling within the following 3 virtual seconds.
        TestBackend.payOrder(order.id);
        PayTesting.advance(clock, 3);
        assertEquals("支付成功", PayTesting.dialogMessage());
        PayTesting.clickDialog(AlertDialog.BUTTON_POSITIVE);
        // Confirming the success dialog must make the user SVIP and close both the pay screen and
        // the chooser behind it.
        assertTrue(UserManager.getInstance().isSvip());
        assertTrue(pay.isFinishing());
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void dangbeiChannelPaysThroughTheHwsCode() {
        // No channel is set, so the manifest's own UMENG_CHANNEL applies; the test expects it to
        // select the hws path and hide the common rows.
        TestBackend.logIn("qr-hws");
        Activity chooser = offerFromSvipList(0);
        assertEquals(View.GONE, chooser.findViewById(R.id.layout_common_pay).getVisibility());
        PayActivity pay = payBy(chooser, R.id.layout_hws);
        ImageView qr = pay.findViewById(R.id.image_qrcode);
        // The hws code is waited for rather than read at once, so the test does not assume the
        // image is set synchronously.
        Await.until(() -> qr.getDrawable() != null);

        Backend.Order order = lastOrder();
        assertEquals("15", order.payPath);
        assertEquals("30.00", order.amount);
        assertEquals("请使用当贝支付扫码支付", ((TextView) pay.findViewById(R.id.text_pay_path)).getText().toString());
    }

    @Test
    public void aPayLeftWhileItsQrCodeLoadsIsNotPolled() {
        PayTesting.setChannel("huawei_market");
        TestBackend.logIn("qr-left");
        Activity chooser = offerFromSvipList(1);
        View path = chooser.findViewById(R.id.layout_wechat);
        path.requestFocus();
        path.performClick();
        // The pay screen is built from the intent the chooser started but only created, then
        // destroyed before it ever resumes, so it goes away while its QR code is still loading.
        ActivityController<PayActivity> pay =
                Robolectric.buildActivity(PayActivity.class, shadowOf(chooser).getNextStartedActivity()).create();
        pay.destroy();
        // Main-thread work queued during creation runs first, then 90 virtual seconds pass; no
        // dialog may appear, because the destroyed screen must neither poll nor prompt.
        shadowOf(Looper.getMainLooper()).idle();
        PayTesting.advance(clock, 90);
        assertNull(PayTesting.dialogMessage());
    }

    /** The pay path chooser the buy router opened for the SVIP list's offer at that position. */
    private static Activity offerFromSvipList(int position) {
        // Starts a fresh list each call; the offers load from the backend, so the tap waits until
        // all three rows are laid out, and position must be 0 to 2.
        Activity list = Screens.start(new Intent(BaseApplication.getContext(), SvipListActivity.class));
        RecyclerView offers = list.findViewById(R.id.svip_recycler);
        Await.until(() -> offers.getChildCount() == 3);
        offers.getChildAt(position).performClick();
        return Screens.next(list);
    }

    /**
     * Focuses and then clicks the chooser row, and returns the screen it started; the cast throws
     * if that screen is not a PayActivity.
     */
    private static PayActivity payBy(Activity chooser, int row) {
        View path = chooser.findViewById(row);
        path.requestFocus();
        path.performClick();
        return (PayActivity) Screens.next(chooser);
    }

    /**
     * Latest order the backend recorded; with no orders, get(-1) throws IndexOutOfBoundsException.
     */
    private static Backend.Order lastOrder() {
        List<Backend.Order> orders = TestBackend.get().orders();
        return orders.get(orders.size() - 1);
    }
}
