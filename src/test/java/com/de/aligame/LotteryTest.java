/*
 * Checks the lottery calls in two SDK states. Started plainly, the device does not support sign-in
 * and the call is refused. Started signed in, activities load and a draw can win. A winning draw
 * opens LotteryResultActivity. The test walks its button from agreeing to show addresses to
 * confirming the claim, moving between addresses with DPAD_RIGHT. Every lottery answer lands in
 * the AwardRecorder as one text line.
 */
package com.de.aligame;

import static com.de.aligame.SdkTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.de.aligame.api.SylaNixSdk;
import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.ui.common.LotteryResultActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import sylanix.sdk.ResourceUtil;

/**
 * The lottery calls need a device with sign-in and a signed-in user, who sees the pay
 * platform's activity. A draw that wins a physical prize opens the result screen, where the user
 * picks a delivery address and confirms it; the platform records it. The prize's stock is one.
 */
@RunWith(RobolectricTestRunner.class)
public class LotteryTest {
    /**
     * JUnit builds a new test object for each test, so each test starts with an empty recorder.
     */
    private final AwardRecorder award = new AwardRecorder();

    @After
    public void tearDown() {
        // Sign-out comes before destroy so the signed-in state from initSignedIn does not reach
        // the next test.
        SdkTestSupport.signOut();
        SylaNixSdk.destroy();
    }

    @Test
    public void lotteryNeedsSignInAndASignedInUserSeesTheActivity() throws Exception {
        SdkTestSupport.init(null);
        SylaNixSdk.Lottery.getLotteryResultWithPermission("spring_draw", "act_1", "pdt_1", award);
        // Checked with no wait, so the -1009 refusal is reported while the call runs.
        assertEquals("[error -1009 设备不支持登录授权]", award.heard.toString());
        // Destroyed here so initSignedIn starts a fresh session within the same test.
        SylaNixSdk.destroy();

        SdkTestSupport.initSignedIn();
        final List<String> activities = new ArrayList<>();
        SylaNixSdk.Lottery.getActivitesInfo("spring_draw", new Listeners.IReceiveActivitesListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                activities.add("error " + errCode);
            }

            @Override
            public void onResult(List<Listeners.Activity> list) {
                for (Listeners.Activity activity : list) {
                    // Only the names are kept. An error would add its code instead and still end
                    // the wait.
                    activities.add(activity.info.getName());
                }
            }
        });
        SdkTestSupport.await("activities", () -> !activities.isEmpty(), 5000);
        assertEquals("[春季练习抽奖]", activities.toString());
    }

    @Test
    public void winningDrawOpensTheResultScreenAndReportsTheConfirmedAddress() throws Exception {
        SdkTestSupport.initSignedIn();
        SylaNixSdk.Lottery.getLotteryResultWithPermission("spring_draw", "act_1", "pdt_1", award);
        LotteryResultActivity screen = SdkTestSupport.awaitScreen(LotteryResultActivity.class, 5000).get();
        View root = screen.findViewById(ResourceUtil.getId(screen, "root_layout"));
        assertEquals("恭喜您获得 瑜伽垫一张", text(root, "ali_de_bd_consume_result_award_title"));
        assertEquals("Li Lei  10086", text(root, "ali_de_bd_consume_result_user_address_text_name"));
        View button = screen.findViewById(ResourceUtil.getId(screen, "ali_de_bd_baodian_consume_1"));
        assertEquals("同意显示并选择收货地址", text(button, "ali_de_bd_baodian_consume_button_text"));

        // The first click only agrees to show the addresses. The same button then reads as the
        // claim confirmation.
        button.performClick();
        assertEquals("确认领奖", text(button, "ali_de_bd_baodian_consume_button_text"));
        // DPAD_RIGHT moves from the first address to the second, and that second address is the
        // one confirmed.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals("Han Meimei  10010", text(root, "ali_de_bd_consume_result_user_address_text_name"));
        button.performClick();
        SdkTestSupport.await("claim answer", () -> !award.heard.isEmpty(), 5000);
        // A claimed prize reports its name, lucky true, both amounts 0 and status 1, and the
        // result screen finishes.
        assertEquals("[award 瑜伽垫 access 0 lucky true total 0 status 1]", award.heard.toString());
        assertTrue(screen.isFinishing());

        // Cleared so the second draw's answer is checked on its own.
        award.heard.clear();
        SylaNixSdk.Lottery.getLotteryResultWithPermission("spring_draw", "act_1", "pdt_1", award);
        SdkTestSupport.await("second draw", () -> !award.heard.isEmpty(), 5000);
        // The single prize is already spent, so this draw reports a null award and lucky false. No
        // result screen is awaited.
        assertEquals("[award null access 0 lucky false total 0 status 1]", award.heard.toString());
    }

    @Test
    public void backOnTheResultAsksWhetherToGoOnAndKeepsTheScreen() throws Exception {
        SdkTestSupport.initSignedIn();
        SylaNixSdk.Lottery.getLotteryResultWithPermission("spring_draw", "act_1", "pdt_1", award);
        LotteryResultActivity screen = SdkTestSupport.awaitScreen(LotteryResultActivity.class, 5000).get();
        // Both down and up of back are sent. The screen answers with a dialog instead of closing.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
    }

    /**
     * Each callback appends one line under the recorder's lock. A null award is written as null,
     * so it never reaches award.info.
     */
    static class AwardRecorder implements Listeners.IReceiveAwardResultListener {
        final List<String> heard = new ArrayList<>();

        @Override
        public synchronized void onError(int errCode, String errMsg) {
            heard.add("error " + errCode + " " + errMsg);
        }

        @Override
        public synchronized void onResult(Listeners.Award award, long accessAmount, boolean isLucky, long totalAmount, int status) {
            heard.add("award " + (award == null ? null : award.info.getName()) + " access " + accessAmount
                    + " lucky " + isLucky + " total " + totalAmount + " status " + status);
        }
    }
}
