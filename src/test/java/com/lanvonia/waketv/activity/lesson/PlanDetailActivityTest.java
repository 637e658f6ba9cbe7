/*
 * Robolectric tests for the plan detail screen reached from home's third tab. A logged-in user
 * picks a start day, which the test reads back from the backend, then starts the plan and lands on
 * the day's video. A plan reported as started a day earlier opens its second day instead. A plan
 * not yet bought offers a preview and sends each purchase path to login. Login is set per test
 * through TestBackend.logIn and cleared afterwards, along with every open screen.
 */
package com.lanvonia.waketv.activity.lesson;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvonia.waketv.R;
import com.lanvonia.waketv.activity.entry.LoginActivity;
import com.lanvonia.waketv.bean.Lesson;
import com.lanvonia.waketv.bean.resp.GetLessonsBResp;
import com.lanvonia.waketv.testing.Await;
import com.lanvonia.waketv.testing.Screens;
import com.lanvonia.waketv.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sylanix.sdk.ApiRequests;
import sylanix.sdk.GsonProvider;
import sylanix.sdk.RxTransformers;
import sylanix.sdk.TimeUtils;
import sylanix.sdk.UserManager;

import static com.lanvonia.waketv.activity.lesson.LessonScreens.fromHome;
import static com.lanvonia.waketv.activity.lesson.LessonScreens.item;
import static com.lanvonia.waketv.activity.lesson.LessonScreens.next;
import static com.lanvonia.waketv.activity.lesson.LessonScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlanDetailActivityTest {

    @Before
    public void startBackend() {
        TestBackend.get();
    }

    @After
    public void logOut() {
        // Clearing the stored user keeps the next test logged out, which the preview test relies
        // on because it never logs in.
        UserManager.getInstance().clearUserInfo();
        Screens.closeAll();
    }

    @Test
    public void aPlanStartsOnThePickedDayAndThenPlaysItsFirstDay() {
        TestBackend.logIn("lesson-pia");
        PlanDetailActivity plan = start(PlanDetailActivity.class, fromHome(R.id.radio2, "拉伸放松计划"));
        // Waiting for the second day's row makes sure the plan detail has loaded before its fields
        // are read.
        item(plan.findViewById(R.id.rv_detail), R.id.dayNum, "第2天");
        assertEquals("（共2期）", ((TextView) plan.findViewById(R.id.lessonBtotalNum)).getText().toString());
        Button startPlan = plan.findViewById(R.id.startPlan);
        assertEquals(View.VISIBLE, startPlan.getVisibility());
        assertEquals(View.GONE, plan.findViewById(R.id.priview_btn).getVisibility());

        RecyclerView days = plan.findViewById(R.id.rv_detail);
        // The day list's adapter is kept so the test can tell when the screen has replaced it
        // after the start day is set.
        RecyclerView.Adapter<?> beforeStart = days.getAdapter();
        startPlan.performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The picker's day list is taken as the popup content's second child, so this depends on
        // that layout's child order.
        RecyclerView pickerDays = (RecyclerView) ((ViewGroup) picker.getContentView()).getChildAt(1);
        item(pickerDays, R.id.btn_picker, "今天").findViewById(R.id.btn_picker).performClick();
        assertFalse(picker.isShowing());
        Await.until(() -> "设置时间成功".equals(ShadowToast.getTextOfLatestToast()));
        // startOfToday is in milliseconds and the backend keeps seconds, hence the division;
        // picking the first choice must store the start of today.
        assertEquals(TimeUtils.startOfToday() / 1000, planStart(402));

        // A second click before the list is rebuilt would act on the state from before the pick,
        // so the test waits for the new adapter.
        Await.until(() -> days.getAdapter() != beforeStart);
        startPlan.performClick();
        Intent day = next(plan);
        assertEquals(VideoPlayerActivity.class.getName(), day.getComponent().getClassName());
        assertEquals(4021, ((Lesson) day.getSerializableExtra("lesson")).getId());
    }

    @Test
    public void aPlanStartedYesterdayPlaysItsSecondDay() {
        TestBackend.logIn("lesson-ray");
        // 25 × 3600 = 90000 seconds back, in the unit the backend keeps, puts the reported start
        // before the start of today.
        long yesterday = System.currentTimeMillis() / 1000 - 25 * 3600;
        ApiRequests.reportTrainStart(yesterday, 402).toBlocking().single();
        PlanDetailActivity plan = start(PlanDetailActivity.class, fromHome(R.id.radio2, "拉伸放松计划"));
        item(plan.findViewById(R.id.rv_detail), R.id.dayNum, "第2天");

        plan.findViewById(R.id.startPlan).performClick();
        assertEquals(4022, ((Lesson) next(plan).getSerializableExtra("lesson")).getId());
    }

    @Test
    public void aPlanNotBoughtOffersItsPreviewAndTheOpeningWhichAsksForLoginFirst() {
        PlanDetailActivity plan = start(PlanDetailActivity.class, fromHome(R.id.radio2, "7天入门计划"));
        View day = item(plan.findViewById(R.id.rv_detail), R.id.dayNum, "第1天");
        assertEquals(View.VISIBLE, plan.findViewById(R.id.priview_btn).getVisibility());
        assertEquals("¥30.0", ((TextView) plan.findViewById(R.id.tv_lesson_price1)).getText().toString());

        // The preview carries the plan's own id, 401, in preview mode rather than a day's lesson.
        plan.findViewById(R.id.priview_btn).performClick();
        Intent preview = next(plan);
        assertEquals(401, ((Lesson) preview.getSerializableExtra("lesson")).getId());
        assertEquals(VideoPlayerActivity.TYPE_PREVIEW, preview.getIntExtra("type", -1));

        plan.findViewById(R.id.open_btn1).performClick();
        assertEquals(LoginActivity.class.getName(), next(plan).getComponent().getClassName());

        // Clicking a day of an unbought plan opens a dialog; confirming posts its next step to the
        // main looper, which is idled before the started intent is read.
        day.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), next(plan).getComponent().getClassName());
    }

    /** The plan's start day (s) as the backend keeps it for the logged-in user. */
    private static long planStart(long planId) {
        // Fetches the plan detail as the logged-in user, unwraps the response, blocks for its
        // single value and parses it to read the stored start.
        return GsonProvider.gson.fromJson(ApiRequests.fetchLessonDetail(String.valueOf(planId))
                .compose(RxTransformers.unwrapNewApiResp()).toBlocking().single(), GetLessonsBResp.class)
                .lesson.u_lesson_training_plan_start_at;
    }
}
