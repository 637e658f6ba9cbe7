/*
 * Builds entry animations for views, each a fade-in and/or a slide into place, and plays them with
 * staggered start times. addView or addViews queues views with their AnimationSets.
 * startAnimations starts them all, and when the last queued set ends it calls each registered
 * OnAnimationsEndListener. The constructor's type picks the slide direction and its flags pick the
 * parts of each set. reset empties the queue for a new batch but keeps the listeners.
 */
package sylanix.sdk;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.List;

public class ItemAnimationManager {

    public static final int DIRECTION_FROM_BOTTOM = 0;
    public static final int DIRECTION_FROM_TOP = 1;
    public static final int DIRECTION_FROM_RIGHT = 2;
    public static final int DIRECTION_FROM_LEFT = 3;
    /**
     * Each flag is a separate bit so they can be OR-ed, e.g. FLAG_TRANSLATE|FLAG_FADE is 3, the
     * default.
     */
    public static final int FLAG_TRANSLATE = 1;
    public static final int FLAG_FADE = 2;
    public static final int FLAG_SCALE = 4;
    public static final int FLAG_BOUNCE = 8;
    private static final int DURATION_MS = 800;
    /**
     * The float TranslateAnimation constructor takes absolute pixels, so slides start 175 px from
     * the resting position.
     */
    private static final float TRANSLATE_DISTANCE = 175.f;
    private static final int STAGGER_DELAY_MS = 100;
    private int animationType = DIRECTION_FROM_TOP;
    private int defaultFlags = FLAG_TRANSLATE | FLAG_FADE;
    private boolean slideEnabled = false;
    private boolean fadeEnabled = false;
    private boolean scaleEnabled = false;
    private boolean bounceEnabled = false;
    private List<View> views;
    private List<AnimationSet> animationSets;
    private int itemCount = 0;
    private List<OnAnimationsEndListener> listeners;

    public ItemAnimationManager(int type) {
        views = new ArrayList<View>();
        animationSets = new ArrayList<AnimationSet>();
        listeners = new ArrayList<OnAnimationsEndListener>();
        configure(type, defaultFlags);
    }

    public ItemAnimationManager(int type, int flags) {
        views = new ArrayList<View>();
        animationSets = new ArrayList<AnimationSet>();
        listeners = new ArrayList<OnAnimationsEndListener>();
        configure(type, flags);
    }

    private void configure(int type, int flags) {
        this.animationType = type;
        this.applyFlags(flags);
    }

    private void applyFlags(int flags) {
        // Bits are tested independently, and fields are only ever set true, never cleared.
        if ((flags & FLAG_TRANSLATE) == FLAG_TRANSLATE) {
            this.slideEnabled = true;
        }
        if ((flags & FLAG_FADE) == FLAG_FADE) {
            this.fadeEnabled = true;
        }
        if ((flags & FLAG_SCALE) == FLAG_SCALE) {
            this.scaleEnabled = true;
        }
        if ((flags & FLAG_BOUNCE) == FLAG_BOUNCE) {
            this.bounceEnabled = true;
        }
    }

    private AnimationSet createAnimationSet(int type) {
        // Passing false lets each child keep its own interpolator, so the fade uses the default
        // while the slide uses easeOutExpo.
        AnimationSet animSet = new AnimationSet(false);

        if (this.fadeEnabled) {
            AlphaAnimation fadeAnim = new AlphaAnimation(0f, 1f);
            fadeAnim.setDuration(DURATION_MS);
            animSet.addAnimation(fadeAnim);
        }
        if (this.slideEnabled) {
            TranslateAnimation anim;
            switch (type) {
            case DIRECTION_FROM_BOTTOM:
                // A positive y delta starts the view below its place and moves it up to 0.
                anim = new TranslateAnimation(0, 0, TRANSLATE_DISTANCE, 0);
                break;
            case DIRECTION_FROM_TOP:
                anim = new TranslateAnimation(0, 0, -TRANSLATE_DISTANCE, 0);
                break;
            case DIRECTION_FROM_LEFT:
                anim = new TranslateAnimation(-TRANSLATE_DISTANCE, 0, 0, 0);
                break;
            case DIRECTION_FROM_RIGHT:
                anim = new TranslateAnimation(TRANSLATE_DISTANCE, 0, 0, 0);
                break;
            // Any unknown type slides from the top, the same as DIRECTION_FROM_TOP.
            default:
                anim = new TranslateAnimation(0, 0, -TRANSLATE_DISTANCE, 0);
                break;
            }
            anim.setInterpolator(Interpolators.easeOutExpo);
            anim.setDuration(DURATION_MS);
            animSet.addAnimation(anim);
        }
        // Keeps the final state (full alpha, zero offset) after the set ends instead of snapping
        // back.
        animSet.setFillAfter(true);
        return animSet;
    }

    public void startAnimations() {
        // Runs only when both lists are non-empty and index-aligned, since view i plays set i.
        if (views != null && views.size() > 0 && animationSets != null
                && animationSets.size() > 0
                && views.size() == animationSets.size()) {
            for (int i = 0; i < views.size(); i++) {
                View view = views.get(i);
                AnimationSet anim = animationSets.get(i);
                if (view != null && anim != null) {
                    view.startAnimation(anim);
                }

                // Listeners are notified when the last item's animation ends
                if (i == views.size() - 1) {
                    anim.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            for (int j = 0; j < listeners.size(); j++) {
                                OnAnimationsEndListener listener = listeners
                                        .get(j);
                                listener.onAnimationsEnd();
                            }
                        }
                    });
                }
            }
        }
    }

    public void addView(View view) {
        AnimationSet anim = createAnimationSet(this.animationType);
        // The offset grows by 100 ms per item already queued, e.g. the third addView starts after
        // 200 ms.
        anim.setStartOffset(itemCount * STAGGER_DELAY_MS);
        animationSets.add(anim);
        views.add(view);
        itemCount++;
    }

    public void addViews(List<View> viewsArr) {
        // One set with one offset is shared by the whole batch, so those views start together;
        // itemCount still advances, e.g. after addViews of 3 from empty, the next addView waits
        // 300 ms.
        AnimationSet anim = createAnimationSet(this.animationType);
        anim.setStartOffset(itemCount * STAGGER_DELAY_MS);
        for (int i = 0; i < viewsArr.size(); i++) {
            View view = viewsArr.get(i);
            animationSets.add(anim);
            views.add(view);
            itemCount++;
        }

    }

    public void reset() {
        // Restarting itemCount makes the next batch's offsets begin at 0 again.
        itemCount = 0;
        animationSets.clear();
        views.clear();
    }

    public void addListener(OnAnimationsEndListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(OnAnimationsEndListener listener) {
        this.listeners.remove(listener);
    }

    public void clearListeners() {
        this.listeners.clear();
    }

    public interface OnAnimationsEndListener {

        public void onAnimationsEnd();
    }
}
