/*
 * Robolectric tests that drive the lesson list from the home screen. Each test opens home through
 * fromHome, starts the screen that the chosen tab's item leads to and clicks a lesson. It then
 * checks the intent Robolectric recorded in place of starting the next screen. The backend is
 * prepared before each test and every open screen is closed after it, so no screen is carried from
 * one test to the next. The last test checks the duration text for lessons longer than an hour.
 */
package com.lanvonia.waketv.activity.lesson;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvonia.waketv.R;
import com.lanvonia.waketv.bean.Lesson;
import com.lanvonia.waketv.testing.Await;
import com.lanvonia.waketv.testing.Screens;
import com.lanvonia.waketv.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sylanix.sdk.TimeUtils;

import static com.lanvonia.waketv.activity.lesson.LessonScreens.fromHome;
import static com.lanvonia.waketv.activity.lesson.LessonScreens.item;
import static com.lanvonia.waketv.activity.lesson.LessonScreens.next;
import static com.lanvonia.waketv.activity.lesson.LessonScreens.start;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LessonListActivityTest {

    @Before
    public void startBackend() {
        TestBackend.get();
    }

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void aBasicSeriesListsItsSubLessonsAndPlaysOneAsVideo() {
        // start asserts that the intent names LessonListActivity before launching it, so a tab
        // that led elsewhere fails here rather than on a cast.
        LessonListActivity list = start(LessonListActivity.class, fromHome(R.id.radio0, "晨间唤醒"));
        assertEquals("晨间唤醒", ((TextView) list.findViewById(R.id.Main2_tv)).getText().toString());
        RecyclerView lessons = list.findViewById(R.id.rv_main2);
        // Waiting for a named row first means the adapter count below is read only after the
        // lessons have arrived.
        item(lessons, R.id.main2item_textL, "全身舒展");
        assertEquals(2, lessons.getAdapter().getItemCount());

        ImageView background = list.findViewById(R.id.image_bg2);
        item(lessons, R.id.main2item_textL, "颈肩放松").requestFocus();
        // The background is not set at once when focus moves, so the test polls until a drawable
        // is present.
        Await.until(() -> background.getDrawable() != null);

        item(lessons, R.id.main2item_textL, "颈肩放松").performClick();
        Intent player = next(list);
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(1011, ((Lesson) player.getSerializableExtra("lesson")).getId());
        assertEquals(VideoPlayerActivity.TYPE_FULL, player.getIntExtra("type", -1));
    }

    @Test
    public void eachLessonCategoryOpensItsOwnScreen() {
        LessonListActivity meditation = start(LessonListActivity.class, fromHome(R.id.radio1, "睡眠冥想"));
        item(meditation.findViewById(R.id.rv_main2), R.id.main2item_textL, "呼吸放松").performClick();
        Intent audio = next(meditation);
        assertEquals(AudioActivity.class.getName(), audio.getComponent().getClassName());
        assertEquals(2011, ((Lesson) audio.getSerializableExtra("lesson")).getId());

        // These two tabs' items open their detail screens straight from home, so only the intent
        // and the lesson id it carries are checked.
        Intent plan = fromHome(R.id.radio2, "拉伸放松计划");
        assertEquals(PlanDetailActivity.class.getName(), plan.getComponent().getClassName());
        assertEquals(402, plan.getLongExtra("lessonID", 0));

        Intent camp = fromHome(R.id.radio3, "体态矫正营");
        assertEquals(ComprehensiveDetailActivity.class.getName(), camp.getComponent().getClassName());
        assertEquals(302, camp.getLongExtra("lessonID", 0));
    }

    @Test
    public void aLessonOverAnHourShowsItsTotalMinutes() {
        // Minutes are not folded into hours: 3905 s is 65 × 60 + 5, giving 65 minutes and 5
        // seconds, and 3660 s is exactly 61 minutes.
        assertEquals("65分钟5秒", TimeUtils.formatChineseDuration(3905));
        assertEquals("61分钟0秒", TimeUtils.formatChineseDuration(3660));
    }
}
