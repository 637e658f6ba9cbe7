/*
 * Each test launches ConsumeActivity with a token SdkTestSupport.consumeToken builds from a JSON
 * string, waits for the screen, and drives it through views looked up by resource name. The
 * activity switches panels in place, named consume, second_confirm, result, common_dialog and
 * verification, and the tests check which one is visible and what its title and buttons read.
 * button(view, n) counts from 1, and buttons lists each label, with a subtitle after a '|' where
 * there is one. ProgressRecorder collects what the activity tells the app when it ends.
 */
package com.de.aligame;

import static com.de.aligame.SdkTestSupport.button;
import static com.de.aligame.SdkTestSupport.buttons;
import static com.de.aligame.SdkTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.de.aligame.api.SylaNixSdk;
import com.de.aligame.core.ui.common.ConsumeActivity;
import com.de.aligame.core.ui.view.BdPayCommonView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import sylanix.sdk.ConsumeItem;
import sylanix.sdk.ConsumeState;
import sylanix.sdk.ResourceUtil;

/**
 * The checkout from a pay platform's consume token. The token's pay types become buttons;
 * with the user signed in, a consume the account cannot pay ends on the failure result. The rules
 * under it: the token's CRC, the pay-later flags, the child lock.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    /**
     * Shared by every checkout launched in one test; the pay-later test checks it before launching
     * its second checkout.
     */
    private final ProgressRecorder progress = new ProgressRecorder();

    @After
    public void tearDown() {
        // Signs the user out and destroys the SDK after each test, failed ones included.
        SdkTestSupport.signOut();
        SylaNixSdk.destroy();
    }

    /**
     * The title, notify URL and order id are the same for every token test, so only the token JSON
     * varies. It returns once the screen exists; the pay panel may still be hidden, so callers
     * wait for it.
     */
    private ActivityController<ConsumeActivity> checkout(String tokenJson) throws Exception {
        ConsumeActivity.launch(SdkTestSupport.app(), SdkTestSupport.consumeToken(tokenJson), "VIP 7 days",
                "http://127.0.0.1/notify", "order_1", progress);
        return SdkTestSupport.awaitScreen(ConsumeActivity.class, 5000);
    }

    /**
     * Looks the view up by resource name through ResourceUtil, not through a generated id.
     */
    private static View view(ConsumeActivity screen, String id) {
        return screen.findViewById(ResourceUtil.getId(screen, id));
    }

    @Test
    public void tokenPayTypesAreButtonsAndAnUnpaidConsumeEndsInFailure() throws Exception {
        SdkTestSupport.initSignedIn();
        // amount 990 is shown as 9.9元, so amounts are in hundredths; with deposit 0 the 支付宝支付
        // button still needs the whole 9.9元, and sns_consume 50 shows as 可用50天贝.
        ActivityController<ConsumeActivity> checkout = checkout("{\"option\":19,\"amount\":990,\"deposit\":0,"
                + "\"is_app_credit\":true,\"is_signed\":true,\"sns_consume\":50}");
        ConsumeActivity screen = checkout.get();
        View consume = view(screen, "consume");
        SdkTestSupport.await("pay panel", () -> consume.getVisibility() == View.VISIBLE, 10000);
        assertEquals("应付金额：9.9元", text(consume, "ali_de_bd_consume_account_title"));
        assertEquals("[支付宝支付|还需支付9.9元, 先用后付9.9元, 天贝抵扣|可用50天贝]", buttons(consume).toString());

        // Button 3 is the third, 天贝抵扣; it opens a confirm panel that repeats the 50 instead of
        // paying at once.
        button(consume, 3).performClick();
        View confirm = view(screen, "second_confirm");
        assertEquals("使用50天贝抵扣吗？", text(confirm, "ali_de_bd_consume_account_title"));
        assertEquals("[返回, 确认支付]", buttons(confirm).toString());
        // Button 2 is 确认支付; the payment then fails for the test account and the result panel
        // appears.
        button(confirm, 2).performClick();

        View result = view(screen, "result");
        SdkTestSupport.await("result", () -> result.getVisibility() == View.VISIBLE, 5000);
        assertEquals("支付失败", text(result, "ali_de_bd_consume_account_title"));
        assertEquals("[我知道了]", buttons(result).toString());
        // 我知道了 closes the checkout, and the progress listener hears exactly one call: result false
        // with the result title.
        button(result, 1).performClick();
        assertTrue(screen.isFinishing());
        checkout.pause().stop().destroy();
        assertEquals("[result false 支付失败]", progress.heard.toString());
    }

    @Test
    public void tokenWithABadCrcIsRefused() throws Exception {
        SdkTestSupport.init(null);
        String good = SdkTestSupport.consumeToken("{\"option\":16,\"amount\":990}");
        // Changes only the last character, and always to a different one: a trailing 0 becomes 1,
        // anything else becomes 0. A token ending in 7 would end in 0.
        String bad = good.substring(0, good.length() - 1) + (good.endsWith("0") ? "1" : "0");

        // A refused token needs none of the other arguments, so they are null.
        ConsumeActivity.launch(SdkTestSupport.app(), bad, null, null, null, progress);
        ConsumeActivity screen = SdkTestSupport.awaitScreen(ConsumeActivity.class, 5000).get();
        View result = view(screen, "result");
        // No await: the refusal is on screen as soon as awaitScreen returns, and the pay panel
        // stays gone.
        assertEquals(View.VISIBLE, result.getVisibility());
        assertEquals("未知错误", text(result, "ali_de_bd_consume_account_title"));
        assertEquals(View.GONE, view(screen, "consume").getVisibility());
    }

    @Test
    public void payLaterShowsWhyItIsClosedAndAFirstLoanAsksTheAgreementThenTheSmsCode() throws Exception {
        SdkTestSupport.initSignedIn();
        // With is_out_date set, pay later is the only button and ali_de_bd_consume_reason is shown
        // to explain why it is closed.
        ActivityController<ConsumeActivity> overdue = checkout("{\"option\":1,\"amount\":990,\"is_app_credit\":true,"
                + "\"is_signed\":true,\"is_user_credit\":true,\"is_out_date\":true}");
        View consume = view(overdue.get(), "consume");
        SdkTestSupport.await("pay panel", () -> consume.getVisibility() == View.VISIBLE, 10000);
        assertEquals("[先用后付9.9元]", buttons(consume).toString());
        assertEquals(View.VISIBLE, view(overdue.get(), "ali_de_bd_consume_reason").getVisibility());
        // Back opens the exit dialog; its giveup button finishes the screen, and the app hears the
        // message Cancel with no result call.
        overdue.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(overdue.get(), "ali_de_bd_consume_exit_giveup")).performClick();
        assertTrue(overdue.get().isFinishing());
        overdue.pause().stop().destroy();
        assertEquals("[message Cancel]", progress.heard.toString());

        // Without is_signed and is_user_credit this token is a first use of pay later: no reason
        // is shown and button 1 asks for the agreement first.
        ActivityController<ConsumeActivity> first = checkout("{\"option\":1,\"amount\":990,\"is_app_credit\":true}");
        ConsumeActivity screen = first.get();
        View firstConsume = view(screen, "consume");
        SdkTestSupport.await("pay panel", () -> firstConsume.getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.GONE, view(screen, "ali_de_bd_consume_reason").getVisibility());
        button(firstConsume, 1).performClick();
        View confirm = view(screen, "second_confirm");
        assertEquals("先用后付9.9元", text(confirm, "ali_de_bd_consume_account_title"));
        assertEquals("首次使用先用后付，请先同意服务协议", text(confirm, "ali_de_bd_consume_account_balance"));
        assertEquals("[查看协议, 同意协议并支付]", buttons(confirm).toString());
        // Button 1 is 查看协议; it opens the agreement dialog, whose confirm button closes it and goes
        // on to ask for the SMS code.
        button(confirm, 1).performClick();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertEquals("先用后付服务协议", ((TextView) agreement.findViewById(ResourceUtil.getId(screen, "ali_de_bd_protocol_title"))).getText());
        agreement.findViewById(ResourceUtil.getId(screen, "ali_de_bd_consume_loan_confirm")).performClick();
        assertFalse(agreement.isShowing());
        View dialog = view(screen, "common_dialog");
        SdkTestSupport.await("SMS code refusal", () -> dialog.getVisibility() == View.VISIBLE, 5000);
        // The loan service refuses here, so the refusal shows in common_dialog and the
        // verification panel for the code never appears.
        assertEquals("loan service not available", text(dialog, "ali_de_bd_consume_account_title"));
        assertEquals(View.GONE, view(screen, "verification").getVisibility());
    }

    @Test
    public void aSetChildLockAsksForItsPasswordBeforeTheAccountPays() throws Exception {
        // Registers the locked provider under the child-lock authority before init, so the lock
        // check finds islock 1.
        Robolectric.buildContentProvider(LockedChildLock.class).create("com.yunos.tv.childlock.ChildlockProvider");
        SdkTestSupport.initSignedIn();
        // option 8 with a deposit of 1000 against an amount of 990 gives only the balance pay
        // button.
        ActivityController<ConsumeActivity> checkout = checkout("{\"option\":8,\"amount\":990,\"deposit\":1000}");
        ConsumeActivity screen = checkout.get();
        View consume = view(screen, "consume");
        SdkTestSupport.await("pay panel", () -> consume.getVisibility() == View.VISIBLE, 10000);
        assertEquals("[余额支付]", buttons(consume).toString());

        // With the lock set, the click starts the child-lock screen with type 1 instead of paying,
        // and the result stays hidden until that screen answers.
        button(consume, 1).performClick();
        Intent lock = shadowOf(SdkTestSupport.app()).getNextStartedActivity();
        assertEquals(ConsumeActivity.CHILD_CLASS_NAME, lock.getComponent().getClassName());
        assertEquals(1, lock.getIntExtra("type", 0));
        assertEquals(View.GONE, view(screen, "result").getVisibility());

        // Sends the broadcast the child-lock screen answers with, resultType 100; the payment then
        // goes on and fails for the test account.
        screen.sendBroadcast(new Intent("com.yunos.tv.childlock.broadcast.CHILDLOCK_ACTION").putExtra("resultType", 100));
        View result = view(screen, "result");
        SdkTestSupport.await("result", () -> result.getVisibility() == View.VISIBLE, 5000);
        assertEquals("支付失败", text(result, "ali_de_bd_consume_account_title"));
    }

    @Test
    public void aResultShownAgainWithOneItemShowsAndFocusesOnlyItsButton() throws Exception {
        SdkTestSupport.init(null);
        // A plain activity holding the consume layout, so BdPayCommonView is driven without
        // ConsumeActivity or a token.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        screen.setContentView(ResourceUtil.getLayoutId(screen, "ali_de_bd_activity_consume"));
        BdPayCommonView result = (BdPayCommonView) screen.findViewById(ResourceUtil.getId(screen, "result"));
        result.setVisibility(View.VISIBLE);
        // The first call lays out two buttons; the second, with one item, must leave only its own
        // button visible and focused, so no button of the earlier result can still be chosen.
        result.showPayResult(result("返回", "确认支付"));
        result.showPayResult(result("我知道了"));
        assertEquals("[我知道了]", buttons(result).toString());
        assertTrue(button(result, 1).isFocused());
    }

    /**
     * 支付失败 goes in through setOrderId, and each label becomes an item with only its label set;
     * showPayResult turns these items into buttons.
     */
    private static ConsumeState result(String... labels) {
        ConsumeState state = new ConsumeState();
        state.setOrderId("支付失败");
        for (String label : labels) {
            state.addItem(ConsumeItem.create(null, label, null, null));
        }
        return state;
    }

    /** The YunOS child lock of a device where the parents have locked the apps. */
    public static class LockedChildLock extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Any query, whatever its uri or selection, answers one row with islock 1; the write
            // methods below change nothing.
            MatrixCursor cursor = new MatrixCursor(new String[]{"islock"});
            cursor.addRow(new Object[]{1});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Records what the checkout tells the app at its end. */
    static class ProgressRecorder implements ConsumeActivity.ProgressEndListener {
        final List<String> heard = new ArrayList<>();

        /**
         * Each end call adds one line, so a test checks both what was said and that nothing else
         * was.
         */
        @Override
        public void onProgressEndMessage(String message) {
            heard.add("message " + message);
        }

        @Override
        public void onProgressEndResult(boolean isSuccess, String result) {
            heard.add("result " + isSuccess + " " + result);
        }
    }
}
