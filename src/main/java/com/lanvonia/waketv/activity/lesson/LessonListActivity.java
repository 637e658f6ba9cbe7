/*
 * Lists the sub-lessons of a lesson passed as a Serializable extra, in a horizontal row whose
 * focused item is drawn on top. The title and intro come from the passed lesson in onCreate. The
 * row fills when the fetch returns, by refilling the list the adapter already holds. The adapter's
 * preview listener reports focus changes, which swap the background image, or restore a bundled
 * drawable when no URL is given. Each onResume refreshes the login state shown in the user info
 * view.
 */
package com.lanvonia.waketv.activity.lesson;

import sylanix.sdk.BaseSubscriber;
import sylanix.sdk.GsonProvider;
import sylanix.sdk.LessonApi;
import sylanix.sdk.LessonListAdapter;
import sylanix.sdk.LessonPreviewListener;
import sylanix.sdk.RxTransformers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import com.lanvonia.waketv.R;
import com.lanvonia.waketv.bean.Lesson;
import com.lanvonia.waketv.bean.resp.GetLessonsBResp;
import com.lanvonia.waketv.widget.FocusChangeLinearLayoutManager;
import com.lanvonia.waketv.widget.UserInfoView;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.ArrayList;
import java.util.List;

public class LessonListActivity extends AutoLayoutActivity {
    /**
     * Extra key shared by start and readIntent.
     */
    private static String extraLesson = "lesson";
    @BindView(R.id.image_bg2)
    ImageView imageBg2;
    @BindView(R.id.lesson_short_intro)
    TextView lessonShortIntro;
    @BindView(R.id.Main2_tv)
    TextView lesson_nameTextView;
    @BindView(R.id.rv_main2)
    RecyclerView recyclerView;
    @BindView(R.id.user_info_view)
    UserInfoView userInfoView;
    private LessonListAdapter adapter;
    private Lesson lesson;
    /**
     * The same list object is handed to the adapter, so loadLessons changes it in place and then
     * notifies the adapter.
     */
    private List<Lesson> lessons = new ArrayList<>();

    public static void start(Context context, Lesson lesson) {
        Intent intent = new Intent(context, LessonListActivity.class);
        intent.putExtra(extraLesson, lesson);
        context.startActivity(intent);
    }

    private void readIntent() {
        // The Lesson arrives as a Serializable extra and is cast back. initViews dereferences it
        // right away.
        lesson = (Lesson) getIntent().getSerializableExtra(extraLesson);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_lesson_list);
        ButterKnife.bind(this);
        readIntent();
        initViews();
    }

    private void initViews() {
        lesson_nameTextView.setText(lesson.getLesson_name());
        lessonShortIntro.setText(lesson.getLesson_short_intro());
        FocusChangeLinearLayoutManager manager = new FocusChangeLinearLayoutManager(this, 0, false);
        recyclerView.setLayoutManager(manager);
        adapter = new LessonListAdapter(this, lessons);
        adapter.setFocusListener(new LessonPreviewListener() {
            @Override
            public void onPreview(@Nullable String url) {
                // A null URL restores the default background image.
                if (url == null) {
                    LessonListActivity.this.showDefaultBackground();
                } else {
                    LessonListActivity.this.showBackground(url);
                }
            }
        });
        // Draws the focused child last so it is rendered on top of its neighbours
        RecyclerView.ChildDrawingOrderCallback drawingOrderCallback = new RecyclerView.ChildDrawingOrderCallback() {
            private View focusedChild;
            private int focusedIndex;
            // Remembers the focused child's index from earlier in the same drawing pass, so the
            // last slot can draw it.
            private int swappedIndex;

            @Override
            public int onGetChildDrawingOrder(int childCount, int i) {
                focusedChild = LessonListActivity.this.recyclerView.getFocusedChild();
                focusedIndex = LessonListActivity.this.recyclerView.indexOfChild(focusedChild);
                // indexOfChild gives -1 when no child of the list has focus, and the normal order
                // is kept.
                if (focusedIndex == -1) {
                    return i;
                }
                // Example with 5 children and focus on index 1: i=1 returns 4 and records 1, and
                // later i=4 returns 1. The two swap, so the focused child is drawn last.
                if (focusedIndex == i) {
                    this.swappedIndex = i;
                    return childCount - 1;
                }
                // ViewGroup asks for i in rising order, so swappedIndex was set earlier in the
                // same pass.
                if (i == childCount - 1) {
                    return this.swappedIndex;
                }
                return i;
            }
        };
        recyclerView.setChildDrawingOrderCallback(drawingOrderCallback);
        recyclerView.setAdapter(adapter);
        // The fetch starts only after the adapter is attached.
        loadLessons(lesson.getId());
    }

    private void loadLessons(long id) {
        LessonApi.getLessonsB(String.valueOf(id)).compose(RxTransformers.subscribeOnIo())
                .map(s -> (GetLessonsBResp) GsonProvider.gson.fromJson(s, GetLessonsBResp.class))
                .compose(RxTransformers.observeOnMain()).subscribe(new BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResponse((GetLessonsBResp) o);
            }

            public void handleResponse(GetLessonsBResp resp) {
                // Clear, refill and notify keep the adapter's list instance while replacing its
                // contents.
                LessonListActivity.this.lessons.clear();
                LessonListActivity.this.lessons.addAll(resp.lessonBList);
                LessonListActivity.this.adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                // Errors go only to the base subscriber, so the list stays empty after a failure.
                super.onError(e);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, so a login made on another screen shows here.
        userInfoView.refreshLoginState();
    }

    public void showBackground(String url) {
        Glide.with(this).load(url).crossFade().centerCrop().into(imageBg2);
    }

    public void showDefaultBackground() {
        // The drawable's resource id is boxed and passed to Glide in place of a URL.
        Glide.with(this).load(Integer.valueOf(R.drawable.meditation_lesson_list_bg)).crossFade().centerCrop()
                .into(imageBg2);
    }
}
