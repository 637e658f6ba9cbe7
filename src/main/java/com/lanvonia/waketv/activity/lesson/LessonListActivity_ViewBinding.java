/*
 * Assigns LessonListActivity's five view fields by looking up their ids under a root view, and on
 * unbind sets every one of them back to null.
 */
package com.lanvonia.waketv.activity.lesson;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvonia.waketv.R;
import com.lanvonia.waketv.widget.UserInfoView;

public class LessonListActivity_ViewBinding implements Unbinder {
    private LessonListActivity target;

    @UiThread
    public LessonListActivity_ViewBinding(LessonListActivity activity) {
        // Uses the window's decor view, so every id is searched across the whole activity layout.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public LessonListActivity_ViewBinding(LessonListActivity target, View view) {
        this.target = target;
        // Each required lookup fails with an error that names the field when the id is missing or
        // the view has the wrong type.
        target.userInfoView = Utils.findRequiredViewAsType(view, R.id.user_info_view, "field 'userInfoView'",
                UserInfoView.class);
        target.imageBg2 = Utils.findRequiredViewAsType(view, R.id.image_bg2, "field 'imageBg2'",
                ImageView.class);
        target.lesson_nameTextView = Utils.findRequiredViewAsType(view, R.id.Main2_tv,
                "field 'lesson_nameTextView'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.rv_main2, "field 'recyclerView'",
                RecyclerView.class);
        target.lessonShortIntro = Utils.findRequiredViewAsType(view, R.id.lesson_short_intro,
                "field 'lessonShortIntro'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LessonListActivity target = this.target;
        // target is nulled by the first unbind, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Clears the bound fields so the activity no longer holds its views.
        target.userInfoView = null;
        target.imageBg2 = null;
        target.lesson_nameTextView = null;
        target.recyclerView = null;
        target.lessonShortIntro = null;
    }
}
