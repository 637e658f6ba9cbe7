/*
 * Tests the training-camp detail screen opened from the third tab of home. For a camp not bought
 * it checks the price, the lock, the preview, and the buy button and period offer. Both buy paths
 * lead to login while no user is signed in, and to the pay-path screen once one is. For a camp
 * that can be played, clicking a period starts full playback. A camp destroyed before its data
 * loads shows no failure toast afterwards. Started screens are followed through the intents
 * returned by LessonScreens.next, and tearDown logs out and closes every screen.
 */
package com.lanvonia.waketv.activity.lesson;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanvonia.waketv.R;
import com.lanvonia.waketv.activity.entry.LoginActivity;
import com.lanvonia.waketv.activity.pay.ChoosePayPathActivity;
import com.lanvonia.waketv.bean.Lesson;
import com.lanvonia.waketv.bean.Product;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import sylanix.sdk.UserManager;

import static com.lanvonia.waketv.activity.lesson.LessonScreens.fromHome;
import static com.lanvonia.waketv.activity.lesson.LessonScreens.item;
import static com.lanvonia.waketv.activity.lesson.LessonScreens.next;
import static com.lanvonia.waketv.activity.lesson.LessonScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ComprehensiveDetailActivityTest {

    @Before
    public void startBackend() {
        TestBackend.get();
    }

    @After
    public void logOut() {
        // Reset here because one test installs an IO hook.
        RxJavaHooks.reset();
        UserManager.getInstance().clearUserInfo();
        Screens.closeAll();
    }

    @Test
    public void aCampNotBoughtOffersItsPreviewAndTheBuyWhichAsksForLoginFirst() {
        ComprehensiveDetailActivity camp = start(ComprehensiveDetailActivity.class, fromHome(R.id.radio3, "21天燃脂训练营"));
        RecyclerView periods = camp.findViewById(R.id.recycle);
        // The period list has to hold the second period before the title, price and lock are read.
        item(periods, R.id.item_comprehensive_title, "第二期 强化燃脂");
        assertEquals("21天燃脂训练营", ((TextView) camp.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("¥68.0", ((TextView) camp.findViewById(R.id.tv_lesson_price)).getText().toString());
        // The lock shows because this camp has not been bought.
        assertEquals(View.VISIBLE, camp.findViewById(R.id.item_comprehensive_lock).getVisibility());

        // The try button starts a preview of lesson 301 in the video player, with type
        // TYPE_PREVIEW.
        camp.findViewById(R.id.btn_try).performClick();
        Intent preview = next(camp);
        assertEquals(VideoPlayerActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(301, ((Lesson) preview.getSerializableExtra("lesson")).getId());
        assertEquals(VideoPlayerActivity.TYPE_PREVIEW, preview.getIntExtra("type", -1));

        camp.findViewById(R.id.layout_buy).performClick();
        // No user is signed in yet, so buying leads to LoginActivity.
        assertEquals(LoginActivity.class.getName(), next(camp).getComponent().getClassName());

        // Clicking the first period brings up an offer dialog; accepting it also leads to login.
        item(periods, R.id.item_comprehensive_title, "第一期 热身燃脂").performClick();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work queued by the dialog click before the next started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), next(camp).getComponent().getClassName());

        // Once signed in, the same buy button starts ChoosePayPathActivity with product 301.
        TestBackend.logIn("lesson-carl");
        camp.findViewById(R.id.layout_buy).performClick();
        Intent buy = next(camp);
        assertEquals(ChoosePayPathActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(301, ((Product) buy.getSerializableExtra("product")).getId());
    }

    @Test
    public void aCampThatCanBePlayedPlaysAPeriodInsteadOfOfferingTheBuy() {
        ComprehensiveDetailActivity camp = start(ComprehensiveDetailActivity.class, fromHome(R.id.radio3, "体态矫正营"));
        View period = item(camp.findViewById(R.id.recycle), R.id.item_comprehensive_title, "第二期 骨盆稳定");
        // For a playable camp the try and buy controls end up hidden.
        Await.until(() -> camp.findViewById(R.id.btn_try).getVisibility() == View.GONE);
        assertEquals(View.GONE, camp.findViewById(R.id.layout_buy).getVisibility());

        period.performClick();
        Intent play = next(camp);
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        Lesson lesson = (Lesson) play.getSerializableExtra("lesson");
        // The second period plays lesson 3022 in full, as a lesson of the comprehensive category.
        assertEquals(3022, lesson.getId());
        assertEquals(Lesson.CATEGORY_COMPREHENSIVE, lesson.lesson_category);
        assertEquals(VideoPlayerActivity.TYPE_FULL, play.getIntExtra("type", -1));
    }

    @Test
    public void aCampLeftBeforeItsLessonsArriveShowsNoLoadFailureAfterwards() {
        Intent open = fromHome(R.id.radio3, "21天燃脂训练营");
        // Set after fromHome has run, so only requests made by the camp screen run inline.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        ActivityController<ComprehensiveDetailActivity> camp =
                Robolectric.buildActivity(ComprehensiveDetailActivity.class, open).create().start().resume();
        // The screen is destroyed before the looper runs, so any queued load result arrives after
        // destroy.
        camp.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // No toast at all: a result that arrives after destroy does not report a load failure.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
