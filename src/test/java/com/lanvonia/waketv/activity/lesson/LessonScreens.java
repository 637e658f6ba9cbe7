package com.lanvonia.waketv.activity.lesson;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanvonia.waketv.R;
import com.lanvonia.waketv.activity.main.MainActivity;
import com.lanvonia.waketv.testing.Await;
import com.lanvonia.waketv.testing.Screens;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The way the app reaches its lesson screens (home, a tab, a lesson's item, the screen the item
 * starts), and the media its players are given.
 */
final class LessonScreens {
    static final int MEDIA_MILLIS = 60_000;

    private LessonScreens() {
    }

    /** Every address the backend hands to a player plays for a minute. */
    static void mediaOfOneMinute() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(MEDIA_MILLIS, 0));
    }

    /** Opens home, picks the tab and clicks the lesson of that name: the intent the click started. */
    static Intent fromHome(int tabId, String lessonName) {
        MainActivity home = (MainActivity) Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        RecyclerView lessons = home.findViewById(R.id.rv_main);
        Await.until(() -> lessons.getChildCount() > 0); // the first tab's lessons are in
        home.findViewById(tabId).requestFocus();
        item(lessons, R.id.mainitem_text, lessonName).performClick();
        return next(home);
    }

    /** The list's item whose text view shows the text, once the list shows it. */
    static View item(RecyclerView list, int textId, String text) {
        View[] found = {null};
        Await.until(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView view = list.getChildAt(i).findViewById(textId);
                if (view != null && text.contentEquals(view.getText())) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Starts the screen the intent names, as the system would. */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return screen.cast(Screens.start(intent));
    }

    static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }
}
