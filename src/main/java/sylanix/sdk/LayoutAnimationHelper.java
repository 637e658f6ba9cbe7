/*
 * Builds an entrance animation for the children of a layout and wraps it in a
 * LayoutAnimationController. Each constructor stores direction, flags, stagger index and delay,
 * then calls init, which turns the flag bits into booleans and builds one AnimationSet. Alpha
 * fades the view in, and translate slides it 175 px into place along the chosen direction.
 */
package sylanix.sdk;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.List;

public class LayoutAnimationHelper {
    public static final int DIRECTION_BOTTOM_TO_TOP = 0;
    public static final int DIRECTION_TOP_TO_BOTTOM = 1;
    public static final int DIRECTION_RIGHT_TO_LEFT = 2;
    public static final int DIRECTION_LEFT_TO_RIGHT = 3;
    public static final int FLAG_TRANSLATE = 1;
    public static final int FLAG_ALPHA = 2;
    public static final int FLAG_SCALE = 4;
    public static final int FLAG_ROTATE = 8;

    private static final int DURATION_MS = 800;
    private static final int DEFAULT_DELAY_MS = 100;
    /**
     * TranslateAnimation reads these float deltas as absolute pixels, not as a fraction of the
     * view size.
     */
    private static final float TRANSLATE_DISTANCE = 175f;

    private int direction = DIRECTION_TOP_TO_BOTTOM;
    /**
     * The one-argument constructor keeps this default, so translate and alpha are both on.
     */
    private int flags = FLAG_TRANSLATE | FLAG_ALPHA;
    private boolean useTranslate = false;
    private boolean useAlpha = false;
    private boolean useScale = false;
    private boolean useRotate = false;

    private AnimationSet animationSet = null;

    private List<View> views = new ArrayList<View>();
    private List<AnimationSet> animations = new ArrayList<AnimationSet>();

    /**
     * Multiplies the set's start offset; for example, 2 gives 2 * (800 + 100) = 1800 ms before
     * anything plays.
     */
    private int staggerIndex = 0;
    private int delayMs = DEFAULT_DELAY_MS;


    public LayoutAnimationHelper(int direction) {
        this.direction = direction;
        init();
    }

    public LayoutAnimationHelper(int direction, int flags) {
        this.direction = direction;
        this.flags = flags;
        init();
    }

    public LayoutAnimationHelper(int direction, int flags, int staggerIndex) {
        this.direction = direction;
        this.flags = flags;
        this.staggerIndex = staggerIndex;
        init();
    }

    public LayoutAnimationHelper(int direction, int flags, int staggerIndex, int delayMs) {
        this.direction = direction;
        this.flags = flags;
        this.staggerIndex = staggerIndex;
        this.delayMs = delayMs;
        init();
    }

    /**
     * parseFlags has to run first, because buildAnimation reads only the booleans that it sets.
     */
    private void init() {
        parseFlags();
        animationSet = buildAnimation();
    }

    /**
     * Each bit is tested on its own, so flags = 3 turns on translate and alpha. The booleans start
     * false and are only ever set to true.
     */
    private void parseFlags() {
        if ((flags & FLAG_TRANSLATE) == FLAG_TRANSLATE) {
            useTranslate = true;
        }
        if ((flags & FLAG_ALPHA) == FLAG_ALPHA) {
            useAlpha = true;
        }
        if ((flags & FLAG_SCALE) == FLAG_SCALE) {
            useScale = true;
        }
        if ((flags & FLAG_ROTATE) == FLAG_ROTATE) {
            useRotate = true;
        }
    }

    private AnimationSet buildAnimation() {
        // Passing false lets each child keep its own interpolator, so the translate interpolator
        // does not carry over to the alpha fade.
        AnimationSet animationSet = new AnimationSet(false);

        if (useAlpha) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1.0f);
            alphaAnimation.setDuration(DURATION_MS);
            animationSet.addAnimation(alphaAnimation);
        }
        if (useTranslate) {
            TranslateAnimation translateAnimation;
            // Each animation starts offset by the distance and ends at zero delta. BOTTOM_TO_TOP
            // starts 175 px lower and rises into place, and any unknown direction acts like
            // TOP_TO_BOTTOM.
            switch (direction) {
                case DIRECTION_BOTTOM_TO_TOP:
                    translateAnimation = new TranslateAnimation(0, 0, TRANSLATE_DISTANCE, 0);break;
                case DIRECTION_TOP_TO_BOTTOM:
                    translateAnimation = new TranslateAnimation(0, 0, -TRANSLATE_DISTANCE, 0);break;
                case DIRECTION_RIGHT_TO_LEFT:
                    translateAnimation = new TranslateAnimation(TRANSLATE_DISTANCE, 0, 0, 0);break;
                case DIRECTION_LEFT_TO_RIGHT:
                    translateAnimation = new TranslateAnimation(-TRANSLATE_DISTANCE, 0, 0, 0);break;
                default:
                    translateAnimation = new TranslateAnimation(0, 0, -TRANSLATE_DISTANCE, 0);break;
            }
            translateAnimation.setInterpolator(Interpolators.TRANSLATE_INTERPOLATOR);
            translateAnimation.setDuration(DURATION_MS);
            animationSet.addAnimation(translateAnimation);
        }
        animationSet.setStartOffset(staggerIndex * (DURATION_MS + 100));
        // Keeps the final transformation once the animation ends, so views stay at full opacity in
        // their laid-out place.
        animationSet.setFillAfter(true);
        return animationSet;
    }

    public LayoutAnimationController createLayoutAnimationController() {
        if (animationSet == null) {
            return null;
        }
        // The controller reads its delay as a fraction of the animation's duration, so the default
        // 100 becomes 0.1 of it.
        LayoutAnimationController lac = new LayoutAnimationController(animationSet, delayMs * 0.001f);
        lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return lac;
    }

    /**
     * Empties only the two lists; the built AnimationSet stays, so createLayoutAnimationController
     * still works after this call.
     */
    public void clear() {
        animations.clear();
        views.clear();
    }
}
