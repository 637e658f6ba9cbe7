/*
 * Tests the audio lesson player, opened through LessonScreens from home at the first meditation
 * series and its first lesson. The checks cover the progress ring and time label, the pause and
 * seek keys, the energy dialog at the end, the energy figures, and the toast when the audio cannot
 * be opened. Every lesson's media is set up to last MEDIA_MILLIS. Player time moves only as
 * idleFor runs the main looper for a given span, so progress is compared with known milliseconds,
 * give or take one second.
 */
package com.lanvonia.waketv.activity.lesson;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lanvonia.waketv.R;
import com.lanvonia.waketv.testing.Await;
import com.lanvonia.waketv.testing.Screens;
import com.lanvonia.waketv.testing.TestBackend;
import com.lanvonia.waketv.widget.CustomRoundProgressbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;

import sylanix.sdk.ApiConstants;
import sylanix.sdk.UserManager;

import static com.lanvonia.waketv.activity.lesson.LessonScreens.MEDIA_MILLIS;
import static com.lanvonia.waketv.activity.lesson.LessonScreens.fromHome;
import static com.lanvonia.waketv.activity.lesson.LessonScreens.item;
import static com.lanvonia.waketv.activity.lesson.LessonScreens.next;
import static com.lanvonia.waketv.activity.lesson.LessonScreens.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioActivityTest {

    @Before
    public void setUp() {
        TestBackend.get();
        // Media opened by the player lasts MEDIA_MILLIS, the value the ring's maximum is then
        // expected to take.
        LessonScreens.mediaOfOneMinute();
    }

    @After
    public void logOut() {
        UserManager.getInstance().clearUserInfo();
        Screens.closeAll();
    }

    @Test
    public void aMeditationPlaysWithItsRingToTheEndAndShowsTheEnergy() throws Exception {
        TestBackend.logIn("lesson-mia");
        AudioActivity audio = openMeditation();
        CustomRoundProgressbar ring = audio.findViewById(R.id.roundProgressBar);
        // Progress is compared only after the ring's maximum equals the media length.
        Await.until(() -> ring.getMax() == MEDIA_MILLIS);
        // 10.5 s of looper time leave the ring near 10 s, give or take 1 s, and the label at
        // 00:10.
        idleFor(10_500);
        assertEquals(10_000, ring.getProgress(), 1000);
        assertEquals("00:10", ((TextView) audio.findViewById(R.id.audio_currenttime)).getText().toString());

        // Centre pauses playback; the pause picture shows, and five more seconds leave the ring
        // near 10 s.
        press(audio, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, audio.findViewById(R.id.audiopause_pic).getVisibility());
        idleFor(5_000);
        assertEquals(10_000, ring.getProgress(), 1000);
        press(audio, KeyEvent.KEYCODE_DPAD_CENTER);
        // Centre resumes and right seeks forward; one second later the ring sits near 16 s, so the
        // seek added about 5 s (10 + 5 + 1).
        press(audio, KeyEvent.KEYCODE_DPAD_RIGHT);
        idleFor(1_000);
        assertEquals(16_000, ring.getProgress(), 1000);

        Thread.sleep(1500); // the study time counts real seconds
        // Idling a whole media length runs playback past its end, which brings up the finish
        // dialog.
        idleFor(MEDIA_MILLIS);
        Await.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_finish_energyNum) != null);
        Dialog energy = ShadowDialog.getLatestDialog();
        // Each of the three figures reads 1 after this single play of a one-minute audio.
        assertEquals("1", text(energy, R.id.dialog_finish_energyNum));
        assertEquals("1", text(energy, R.id.dialog_finish_minutes));
        assertEquals("1", text(energy, R.id.dialog_finish_dayNum));
    }

    @Test
    public void theMinutesShownAreTheStudyTimeButNoMoreThanTheAudioLasts() {
        AudioActivity audio = openMeditation();
        CustomRoundProgressbar ring = audio.findViewById(R.id.roundProgressBar);
        Await.until(() -> ring.getMax() == MEDIA_MILLIS);
        // Arguments are seconds: 59 gives 1, 60 gives 2, and a whole hour still gives 2, because
        // only one minute of audio exists.
        assertEquals(1, audio.calculateEnergy(59));
        assertEquals(2, audio.calculateEnergy(60));
        assertEquals(2, audio.calculateEnergy(3600));
    }

    @Test
    public void anAudioThatCannotBeOpenedClosesTheScreenWithAToast() {
        // Opening this exact data source throws, so the URL has to match the one the player builds
        // from BASE_URL.
        ShadowMediaPlayer.addException(DataSource.toDataSource(ApiConstants.BASE_URL + "media/audio/m2011.wav"),
                new IOException("unreadable"));
        AudioActivity audio = openMeditation();
        // Waits until the player closes itself; the latest toast is then the playback error.
        Await.until(audio::isFinishing);
        assertEquals("播放器出现异常", ShadowToast.getTextOfLatestToast());
    }

    /** Home, the first meditation series, its first lesson: the player it opens. */
    private static AudioActivity openMeditation() {
        LessonListActivity list = start(LessonListActivity.class, fromHome(R.id.radio1, "睡眠冥想"));
        item(list.findViewById(R.id.rv_main2), R.id.main2item_textL, "呼吸放松").performClick();
        return start(AudioActivity.class, next(list));
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void press(AudioActivity activity, int keyCode) {
        // A key press is sent as both its down and its up event, the pair a real key press
        // delivers.
        activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
