package com.lanvonia.waketv.activity.lesson;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvonia.waketv.R;

public class ComprehensiveDetailActivity_ViewBinding implements Unbinder {
    private ComprehensiveDetailActivity target;

    @UiThread
    public ComprehensiveDetailActivity_ViewBinding(ComprehensiveDetailActivity activity) {
        // Uses the window's decor view as the root, so every id is searched across the whole
        // activity layout.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public ComprehensiveDetailActivity_ViewBinding(ComprehensiveDetailActivity target, View view) {
        this.target = target;
        // ButterKnife's required lookups fail with an error that names the field when the id is
        // missing or the view has the wrong type, so the layout and the fields must stay in step.
        target.imgBackground = Utils.findRequiredViewAsType(view, R.id.img_background, "field 'imgBackground'",
                ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.imgComprehensiveTrainerIcon = Utils.findRequiredViewAsType(view,
                R.id.img_comprehensive_trainer_icon, "field 'imgComprehensiveTrainerIcon'", ImageView.class);
        target.tvComprehensiveIntroduce = Utils.findRequiredViewAsType(view, R.id.tv_comprehensive_introduce,
                "field 'tvComprehensiveIntroduce'", TextView.class);
        target.btnTry = Utils.findRequiredViewAsType(view, R.id.btn_try, "field 'btnTry'", Button.class);
        target.tvLessonPrice = Utils.findRequiredViewAsType(view, R.id.tv_lesson_price, "field 'tvLessonPrice'",
                TextView.class);
        target.layoutBuy = Utils.findRequiredViewAsType(view, R.id.layout_buy, "field 'layoutBuy'",
                LinearLayout.class);
        target.recycle = Utils.findRequiredViewAsType(view, R.id.recycle, "field 'recycle'", RecyclerView.class);
        // mainView is bound as a plain View, with no type check.
        target.mainView = Utils.findRequiredView(view, R.id.comprehensive_mainview, "field 'mainView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ComprehensiveDetailActivity target = this.target;
        // target is nulled by the first unbind, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Clears every bound field so the activity holds no views after unbind.
        target.imgBackground = null;
        target.tvTitle = null;
        target.imgComprehensiveTrainerIcon = null;
        target.tvComprehensiveIntroduce = null;
        target.btnTry = null;
        target.tvLessonPrice = null;
        target.layoutBuy = null;
        target.recycle = null;
        target.mainView = null;
    }
}
