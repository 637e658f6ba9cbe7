/*
 * Each test installs a chosen set of TV service packages, inits the SDK and checks where a pay
 * request ends: on ResultActivity with an error code, or at the caller's pay listener.
 */
package com.de.aligame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.de.aligame.api.SylaNixSdk;
import com.de.aligame.core.api.AliError;
import com.de.aligame.core.ui.common.ResultActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import sylanix.sdk.ResourceUtil;

/**
 * What the SDK offers depends on the TV services installed: off YunOS renewal is refused and a
 * pay goes by QR code; a YunOS device without the pay service is "too old" for renewal; with the
 * pay service a pay goes to the TV pay service. A server order needs its signed order.
 */
@RunWith(RobolectricTestRunner.class)
public class AvailabilityTest {

    @After
    public void tearDown() {
        SylaNixSdk.destroy();
    }

    /**
     * Makes the named package count as installed for the SDK's checks.
     */
    private static void install(String packageName) {
        SdkTestSupport.install(packageName);
    }

    /**
     * The long pay overload with fixed arguments; both renewal tests call it, so only the
     * installed packages differ between them.
     */
    private static void renew(SdkTestSupport.PayRecorder listener) {
        SylaNixSdk.pay("auto renew", "P1M", "[990]", "990", "svc", null, null, null, listener);
    }

    private static String startedError() {
        // Robolectric's getNextStartedActivity takes the intent off its queue, so each call sees
        // the next activity started.
        Intent started = shadowOf(SdkTestSupport.app()).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), started.getComponent().getClassName());
        return started.getStringExtra("errCode");
    }

    @Test
    public void offYunosRenewalIsRefusedOnTheErrorScreen() throws Exception {
        SdkTestSupport.init(null);
        SdkTestSupport.PayRecorder listener = new SdkTestSupport.PayRecorder();

        renew(listener);

        // ResultActivity opens a dialog at once; clicking its giveup button finishes the screen,
        // and after it is destroyed the listener's first call is compared as "error code message".
        ActivityController<ResultActivity> result = SdkTestSupport.awaitScreen(ResultActivity.class, 5000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View ok = dialog.findViewById(ResourceUtil.getId(result.get(), "ali_de_bd_consume_exit_giveup"));
        ok.performClick();
        assertTrue(result.get().isFinishing());
        result.pause().stop().destroy();
        AliError error = AliError.ERROR_NO_YUNOS_NOT_SUPPORT;
        assertEquals("error " + error.getErrCode() + " " + error.getErrMsg(), listener.calls.get(0));
    }

    @Test
    public void yunosWithoutPayServiceIsTooOldForRenewal() throws Exception {
        install("com.yunos.account");
        SdkTestSupport.init(null);
        // The account package alone makes isSupportAuthorize answer true, yet without the pay
        // package renewal still ends with ERROR_LOWER_SERVER.
        assertTrue(SylaNixSdk.isSupportAuthorize(SdkTestSupport.app()));

        renew(new SdkTestSupport.PayRecorder());

        assertEquals(AliError.ERROR_LOWER_SERVER.getErrCode(), startedError());
    }

    @Test
    public void yunosWithPayServicePaysThroughTheTvPayService() throws Exception {
        install("com.yunos.account");
        install("com.yunos.tv.payment");
        SdkTestSupport.init(null);
        SdkTestSupport.PayRecorder listener = new SdkTestSupport.PayRecorder();

        SylaNixSdk.pay("VIP 7 days", "990", listener);

        // The installed pay package never answers here, so the listener hears an error carrying
        // the title and the price.
        SdkTestSupport.await("listener", listener::told, 5000);
        assertEquals("error VIP 7 days 990 TV pay service gave no answer", listener.calls.get(0));
    }

    @Test
    public void serverOrderWithoutItsSignedOrderIsRefused() throws Exception {
        SdkTestSupport.init(null);

        // An empty signed order counts as missing and ends with ERROR_NO_PARAM on ResultActivity.
        SylaNixSdk.payFromServer("VIP 30 days", "3000", "order_sn_1", "", new SdkTestSupport.PayRecorder());

        assertEquals(AliError.ERROR_NO_PARAM.getErrCode(), startedError());
    }
}
