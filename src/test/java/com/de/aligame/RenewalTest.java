/*
 * Drives an auto-renewal request end to end under Robolectric. It adds the TV pay package and a
 * fake signed-in account, then asks the SDK for a renewal and waits for RenewalActivity. It checks
 * the screen's title, description and key/value rows, and clicks the agree button. The
 * SdkTestSupport helpers wait by idling the main looper in a loop, and a PayRecorder collects what
 * the pay listener hears. tearDown signs out and destroys the SDK, so the next test starts with no
 * user.
 */
package com.de.aligame;

import static com.de.aligame.SdkTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.de.aligame.api.SylaNixSdk;
import com.de.aligame.core.ui.common.RenewalActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import sylanix.sdk.ResourceUtil;

/**
 * On a YunOS device with the TV pay service and a signed-in user, an auto-renewal shows the
 * renewal the pay platform set up; agreeing pays the first period through the TV pay service, which
 * here takes no payment. (Off YunOS: AvailabilityTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class RenewalTest {

    @After
    public void tearDown() {
        SdkTestSupport.signOut();
        SylaNixSdk.destroy();
    }

    @Test
    public void renewalScreenShowsTheRenewalAndAgreeingPaysTheFirstPeriod() throws Exception {
        // Only a package record is added and no pay service is bound for it, which is why the
        // first payment ends in the error asserted at the end.
        SdkTestSupport.install("com.yunos.tv.payment");
        SdkTestSupport.initSignedIn();
        SdkTestSupport.PayRecorder listener = new SdkTestSupport.PayRecorder();

        // Two period prices are offered and 990 is the fee of the first period; the listener later
        // reports that fee with the id vip_renew.
        SylaNixSdk.repayFromServer("开通自动续费业务", "VIP monthly", "P1M", Arrays.asList("990", "2970"), "990",
                "vip_renew", "http://127.0.0.1/notify", "biz_1", listener);

        // awaitScreen drains started intents until one names RenewalActivity, then builds it
        // through setup, so the screen is already resumed here.
        ActivityController<RenewalActivity> renewal = SdkTestSupport.awaitScreen(RenewalActivity.class, 10000);
        RenewalActivity screen = renewal.get();
        View button = screen.findViewById(ResourceUtil.getId(screen, "ali_de_bd_consume_renewal_btn"));
        // The title and list are read only once the agree button has turned visible.
        SdkTestSupport.await("renewal", () -> button.getVisibility() == View.VISIBLE, 5000);
        View content = screen.findViewById(ResourceUtil.getId(screen, "ali_de_bd_consume_bg"));
        assertEquals("开通自动续费业务", text(content, "ali_de_bd_consume_title"));
        assertEquals("VIP monthly", text(content, "ali_de_bd_consume_desc"));
        ListView keys = screen.findViewById(ResourceUtil.getId(screen, "ali_de_renewal_left_listview"));
        ListView values = screen.findViewById(ResourceUtil.getId(screen, "ali_de_renewal_right_listview"));
        // Rows pair up across the two lists: row 0 holds the key interval on the left and its
        // value P1M on the right.
        assertEquals("interval", text(keys.getChildAt(0), "ali_de_bd_item_txt"));
        assertEquals("P1M", text(values.getChildAt(0), "ali_de_bd_item_txt"));
        assertEquals(2, values.getChildCount());

        // The click finishes the screen at once, but the payment answer comes later from another
        // thread, hence the await before reading calls.
        button.performClick();
        assertTrue(screen.isFinishing());
        SdkTestSupport.await("listener", listener::told, 5000);
        // PayRecorder joins onError's id, fee and message into one space-separated string.
        assertEquals("error vip_renew 990 TV pay service gave no answer", listener.calls.get(0));
    }
}
