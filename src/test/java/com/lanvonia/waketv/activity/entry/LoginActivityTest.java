/*
 * Tests the QR login screen against the local test backend. RxJava's computation scheduler is
 * replaced by a TestScheduler, so polling and time-outs move only when tick advances the clock,
 * and IO work runs inline. Each test opens LoginActivity and reads the login's sign back out of
 * the QR image with zxing. The backend then confirms or refuses that sign, the clock is ticked,
 * and the outcome is checked. Three clock seconds are enough for a confirmation to be seen. After
 * 33 × 3 = 99 seconds polling has stopped, so a later confirmation changes nothing.
 */
package com.lanvonia.waketv.activity.entry;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lanvonia.waketv.R;
import com.lanvonia.waketv.activity.main.MainActivity;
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

import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;
import sylanix.sdk.UserManager;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** QR login from the home header; its polling ends on a login, on a blocked account, and after its last try. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /** The clock of the polling ticks and request time-outs. */
    private final TestScheduler clock = new TestScheduler();
    /**
     * Set by each open call and destroyed in tearDown, so every test has to open a login screen.
     */
    private ActivityController<LoginActivity> controller;

    @Before
    public void setUp() {
        TestBackend.get();
        // Any code asking for the computation scheduler now gets the test clock, which stands
        // still until tick moves it.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        // requests run at once on the thread that subscribes them
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
    }

    @After
    public void tearDown() {
        controller.destroy();
        // Hooks are reset after the destroy so they do not reach the schedulers of the next test.
        RxJavaHooks.reset();
        UserManager.getInstance().clearUserInfo();
        Screens.closeAll();
    }

    @Test
    public void homeHeaderLogsInByQrConfirmedOnThePhone() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // The header click starts the login from home, and the intent it started is used to build
        // the login screen.
        home.get().findViewById(R.id.user_info_view).performClick();
        LoginActivity login = open(shadowOf(home.get()).getNextStartedActivity());
        TextView countdown = login.findViewById(R.id.time_count);
        // Waits until the countdown shows a value from 90 s to 99 s before the QR code is read.
        Await.until(() -> countdown.getText().toString().matches("9\\d s"));
        TestBackend.get().confirmLogin(scanSign(login), "bob");

        // Three clock seconds let the polling ask the backend and see the confirmation.
        tick(3);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("bob", UserManager.getInstance().getUserInfo().user.nickname);
        // The header is checked only after home has gone through stop and restart back to resume.
        home.pause().stop().restart().start().resume();
        assertEquals("bob", ((TextView) home.get().findViewById(R.id.user_nickname_tv)).getText().toString());
        home.destroy();
    }

    @Test
    public void blockedAccountEndsTheLoginUnsuccessfully() {
        LoginActivity login = open();
        // The account is blocked before the login is confirmed, so the poll finds a confirmed but
        // blocked account.
        TestBackend.get().blockUser("carl");
        TestBackend.get().confirmLogin(scanSign(login), "carl");

        tick(3);
        assertTrue(login.isFinishing());
        // A blocked account ends with RESULT_CANCELED and keeps no user info on the screen.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
        assertNull(login.userInfo);
    }

    @Test
    public void pollingStopsAfterItsLastTry() {
        LoginActivity login = open();
        String sign = scanSign(login);

        // 99 seconds, that is 33 steps of three seconds, take the polling past its last try.
        tick(33 * 3);
        TestBackend.get().confirmLogin(sign, "dora");
        // Thirty more seconds give a leftover poll time to see the late confirmation; the screen
        // neither logs in nor finishes.
        tick(30);
        assertNull(login.userInfo);
        assertFalse(login.isFinishing());
    }

    private LoginActivity open() {
        return open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    private LoginActivity open(Intent intent) {
        controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        // Runs work that setup queued on the main looper before the test reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private void tick(int seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        // After the clock moves, idling delivers to the views whatever the ticks posted to the
        // main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the phone reads from the QR code on the screen: the sign of this login. */
    public static String scanSign(Activity login) {
        // The QR image is set asynchronously, so this waits until the ImageView has a drawable.
        Await.until(() -> ((ImageView) login.findViewById(R.id.QRcode_pic)).getDrawable() != null);
        Bitmap qr = ((BitmapDrawable) ((ImageView) login.findViewById(R.id.QRcode_pic)).getDrawable()).getBitmap();
        // Pixels are copied row by row with a stride equal to the width, the ARGB layout
        // RGBLuminanceSource reads.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        try {
            // the screen shows the code square and unturned: read it as such, as a phone at rest would
            String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                    Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
            // The QR text is a URL whose sign query parameter names this login; the backend is
            // told to confirm that sign.
            return Uri.parse(url).getQueryParameter("sign");
        } catch (Exception e) {
            // Any decode failure fails the test at once instead of returning null.
            throw new AssertionError(e);
        }
    }
}
