/*
 * Robolectric tests for the video player. Every media source reports one minute, and each
 * ShadowMediaPlayer made during a test is kept in order, so assertPlaying can check that the
 * newest one plays the expected address. openLesson reaches the player as a user would, from home
 * through the first series. idleFor moves the paused main looper's clock, so a whole lesson can
 * end without real waiting. The tests cover a lesson's end with login and the energy report,
 * remote keys, the preview's end page and the energy dialog's figures.
 */
package com.lanvonia.waketv.activity.lesson;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lanvonia.waketv.R;
import com.lanvonia.waketv.activity.entry.LoginActivity;
import com.lanvonia.waketv.activity.user.svip.SvipListActivity;
import com.lanvonia.waketv.bean.resp.UserDetailResp;
import com.lanvonia.waketv.player.BaseVideoPlayerView;
import com.lanvonia.waketv.testing.Await;
import com.lanvonia.waketv.testing.Screens;
import com.lanvonia.waketv.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import sylanix.sdk.ApiConstants;
import sylanix.sdk.ApiRequests;
import sylanix.sdk.GsonProvider;
import sylanix.sdk.RxTransformers;
import sylanix.sdk.UserManager;

import static com.lanvonia.waketv.activity.lesson.LessonScreens.MEDIA_MILLIS;
import static com.lanvonia.waketv.activity.lesson.LessonScreens.fromHome;
import static com.lanvonia.waketv.activity.lesson.LessonScreens.item;
import static com.lanvonia.waketv.activity.lesson.LessonScreens.next;
import static com.lanvonia.waketv.activity.lesson.LessonScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
    /**
     * Filled by the create listener set in setUp; assertPlaying looks only at the last entry.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        TestBackend.get();
        // Set before any screen opens, so every player made during the test sees the one-minute
        // length.
        LessonScreens.mediaOfOneMinute();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void logOut() {
        UserManager.getInstance().clearUserInfo();
        Screens.closeAll();
    }

    @Test
    public void aLessonPlaysToItsEndThenAsksForLoginReportsTheWatchTimeAndShowsTheEnergy() throws Exception {
        VideoPlayerActivity player = openLesson();
        assertPlaying(ApiConstants.BASE_URL + "media/video/v1011_LD.wav");
        Thread.sleep(1500); // the watch time counts real seconds
        // Advancing the clock by the media's full minute lets the lesson play to its end and the
        // player react to completion.
        idleFor(MEDIA_MILLIS);

        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing());
        click(login, "去登录");
        // Login is started for a result, so it is read from the for-result queue, and its result
        // is fed back by hand below.
        Intent loginScreen = shadowOf(player).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), loginScreen.getComponent().getClassName());
        TestBackend.logIn("lesson-vera");
        // Logging in before the result arrives means that, on RESULT_OK, the watch time is
        // reported as that user.
        shadowOf(player).receiveResult(loginScreen, Activity.RESULT_OK, null);

        // The energy dialog follows the report's answer, so the test waits until a dialog other
        // than the login one is the latest.
        Await.until(() -> ShadowDialog.getLatestDialog() != login);
        Dialog energy = ShadowDialog.getLatestDialog();
        // One minute of media gives 1 for energy and for minutes, and the day count is 1, so only
        // the first energy icon is lit.
        assertEquals("1", text(energy, R.id.dialog_finish_energyNum));
        assertEquals("1", text(energy, R.id.dialog_finish_minutes));
        assertEquals("1", text(energy, R.id.dialog_finish_dayNum));
        assertEquals(View.VISIBLE, energy.findViewById(R.id.dialog_finish_energy01).getVisibility());
        assertEquals(View.GONE, energy.findViewById(R.id.dialog_finish_energy02).getVisibility());
        UserDetailResp detail = GsonProvider.gson.fromJson(ApiRequests.fetchUbidInfo()
                .compose(RxTransformers.unwrapApiResp()).toBlocking().single(), UserDetailResp.class);
        assertEquals(1, detail.user_detail.ud_energy_value);

        click(energy, "确定");
        assertTrue(player.isFinishing());
    }

    @Test
    public void theRemoteSeeksPausesPicksTheQualityAndConfirmsTheBack() {
        VideoPlayerActivity player = openLesson();
        BaseVideoPlayerView video = player.findViewById(R.id.plVideoView);
        Await.until(video::isPlaying);
        // Ten virtual seconds of play set a known position: right then moves it to about 15000 ms
        // and left moves it back to about 10000 ms, each within a 1000 ms margin.
        idleFor(10_000);

        press(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        // idleFor(0) runs the tasks the key posted without moving the clock, so the position is
        // read after the seek.
        idleFor(0);
        assertEquals(15_000, video.getCurrentPosition(), 1000);
        press(player, KeyEvent.KEYCODE_DPAD_LEFT);
        idleFor(0);
        assertEquals(10_000, video.getCurrentPosition(), 1000);

        press(player, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(!video.isPlaying());
        press(player, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(video.isPlaying());

        press(player, KeyEvent.KEYCODE_MENU);
        Dialog clarity = ShadowDialog.getLatestDialog();
        // The dialog marks the current quality; picking the other entry switches the source from
        // the _LD to the _SD address and keeps the position within a second.
        assertEquals(View.VISIBLE, clarity.findViewById(R.id.biaoqing_img).getVisibility());
        clarity.findViewById(R.id.gaoqing_tx).performClick();
        assertEquals(View.VISIBLE, clarity.findViewById(R.id.gaoqing_img).getVisibility());
        int position = video.getCurrentPosition();
        assertPlaying(ApiConstants.BASE_URL + "media/video/v1011_SD.wav");
        assertEquals(position, video.getCurrentPosition(), 1000);

        // Back first pauses and asks; continuing resumes play, and a second back followed by the
        // exit choice finishes the screen.
        player.onBackPressed();
        assertTrue(!video.isPlaying());
        click(ShadowDialog.getLatestDialog(), "继续练习");
        assertTrue(video.isPlaying());
        player.onBackPressed();
        click(ShadowDialog.getLatestDialog(), "退出");
        assertTrue(player.isFinishing());
    }

    @Test
    public void aPreviewEndsOnItsEndPageWhichLeadsToLoginOrTheSvipOffers() {
        ComprehensiveDetailActivity camp = start(ComprehensiveDetailActivity.class, fromHome(R.id.radio3, "21天燃脂训练营"));
        item(camp.findViewById(R.id.recycle), R.id.item_comprehensive_title, "第一期 热身燃脂");
        camp.findViewById(R.id.btn_try).performClick();
        Intent preview = next(camp);
        VideoPlayerActivity player = start(VideoPlayerActivity.class, preview);
        assertEquals(View.VISIBLE, player.findViewById(R.id.mMarqueeView).getVisibility());
        assertPlaying(ApiConstants.BASE_URL + "media/preview/301.wav");
        idleFor(MEDIA_MILLIS);

        assertEquals(View.VISIBLE, player.findViewById(R.id.preview_video_endpage_layout).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.mMarqueeView).getVisibility());
        player.findViewById(R.id.openvip_btn).performClick();
        assertEquals(LoginActivity.class.getName(), next(player).getComponent().getClassName());
        // Logged out, the end page's button opens login and closes the player.
        assertTrue(player.isFinishing());

        TestBackend.logIn("lesson-pete");
        // The same preview intent is started again after logging in, and this time the button
        // leads to the SVIP offers.
        VideoPlayerActivity again = start(VideoPlayerActivity.class, preview);
        assertPlaying(ApiConstants.BASE_URL + "media/preview/301.wav");
        idleFor(MEDIA_MILLIS);
        again.findViewById(R.id.openvip_btn).performClick();
        assertEquals(SvipListActivity.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void theEnergyDialogLightsOneIconPerEnergyAndRoundsTheFiguresUp() {
        VideoPlayerActivity player = openLesson();
        // Calling the watch callback directly skips playback; 9 energy and 4 days light icons up
        // to the ninth, of which four are sampled.
        player.createWatchCallback().onSuccess(9, 4);
        Dialog nine = ShadowDialog.getLatestDialog();
        assertEquals("9", text(nine, R.id.dialog_finish_energyNum));
        assertEquals("4", text(nine, R.id.dialog_finish_dayNum));
        for (int id : new int[]{R.id.dialog_finish_energy01, R.id.dialog_finish_energy05, R.id.dialog_finish_energy08, R.id.dialog_finish_energy09}) {
            assertEquals(View.VISIBLE, nine.findViewById(id).getVisibility());
        }

        // Figures round up: 2.5 shows as 3 and 3.2 as 4, and only three icons are lit, so the
        // fourth stays hidden.
        player.createWatchCallback().onSuccess(2.5, 3.2);
        Dialog fraction = ShadowDialog.getLatestDialog();
        assertEquals("3", text(fraction, R.id.dialog_finish_energyNum));
        assertEquals("4", text(fraction, R.id.dialog_finish_dayNum));
        assertEquals(View.VISIBLE, fraction.findViewById(R.id.dialog_finish_energy03).getVisibility());
        assertEquals(View.GONE, fraction.findViewById(R.id.dialog_finish_energy04).getVisibility());
    }

    /** Home, the first basic series, its first lesson: the player it opens. */
    private static VideoPlayerActivity openLesson() {
        LessonListActivity list = start(LessonListActivity.class, fromHome(R.id.radio0, "晨间唤醒"));
        item(list.findViewById(R.id.rv_main2), R.id.main2item_textL, "颈肩放松").performClick();
        return start(VideoPlayerActivity.class, next(list));
    }

    /** The last player made plays the address. */
    private void assertPlaying(String url) {
        // Polls until the newest player's data source equals the address and it is really playing,
        // not just prepared.
        Await.until(() -> !players.isEmpty() && DataSource.toDataSource(url).equals(players.get(players.size() - 1).getDataSource())
                && players.get(players.size() - 1).isReallyPlaying());
    }

    private static void idleFor(long millis) {
        // The main looper is paused, so this moves its clock forward by the given time and runs
        // each task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void press(Activity activity, int keyCode) {
        // Sends a down event and then an up event for the same key, as a remote does.
        activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** Clicks the view of the dialog that shows the text. */
    private static void click(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any text that contains the search, ignoring case, so the exact
        // comparison below drops longer labels; every exact match is clicked, and each match is
        // cast to TextView.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (text.contentEquals(((TextView) view).getText())) {
                view.performClick();
            }
        }
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
