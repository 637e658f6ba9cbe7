/*
 * Views are queued with addView in the order they will animate; nothing moves until start. Then
 * each view gets its own set, with a fade, a slide or both as the flags say, offset so they enter
 * one after the other.
 */
package sylanix.sdk;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * Enter animation of a screen's views, one after the other: fade in and/or slide in from a side
 * (direction and flags as in LayoutAnimationHelper).
 */
public class AnimationHelper {
    private static final float DISTANCE = 175f;
    private final int direction;
    private final int flags;
    private long duration = 400;
    private final List<View> views = new ArrayList<View>();

    public AnimationHelper(int direction) {
        this(direction, LayoutAnimationHelper.FLAG_TRANSLATE | LayoutAnimationHelper.FLAG_ALPHA);
    }

    public AnimationHelper(int direction, int flags) {
        this.direction = direction;
        this.flags = flags;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void addView(View view) {
        views.add(view);
    }

    public void addView(List<View> list) {
        views.addAll(list);
    }

    /** Each view starts a fifth of the duration after the one before it. */
    public void start() {
        for (int i = 0; i < views.size(); i++) {
            // false lets each child keep its own interpolator, so the slide's
            // TRANSLATE_INTERPOLATOR is not overridden by the set.
            AnimationSet set = new AnimationSet(false);
            if ((flags & LayoutAnimationHelper.FLAG_ALPHA) != 0) {
                set.addAnimation(new AlphaAnimation(0f, 1f));
            }
            if ((flags & LayoutAnimationHelper.FLAG_TRANSLATE) != 0) {
                // RIGHT_TO_LEFT starts 175 px to the right (dx +175) and slides to 0,
                // LEFT_TO_RIGHT from -175. A vertical direction gives dx 0, and any other value
                // gives no offset at all.
                float dx = direction == LayoutAnimationHelper.DIRECTION_RIGHT_TO_LEFT ? DISTANCE
                        : direction == LayoutAnimationHelper.DIRECTION_LEFT_TO_RIGHT ? -DISTANCE : 0;
                float dy = direction == LayoutAnimationHelper.DIRECTION_BOTTOM_TO_TOP ? DISTANCE
                        : direction == LayoutAnimationHelper.DIRECTION_TOP_TO_BOTTOM ? -DISTANCE : 0;
                TranslateAnimation slide = new TranslateAnimation(dx, 0, dy, 0);
                slide.setInterpolator(Interpolators.TRANSLATE_INTERPOLATOR);
                set.addAnimation(slide);
            }
            set.setDuration(duration);
            // With the default 400 ms the offsets are 0, 80, 160, 240 ms and so on. The duration
            // is read here, so setDuration must come before start.
            set.setStartOffset(i * duration / 5);
            views.get(i).startAnimation(set);
        }
    }
}
