/*
 * Static Interpolator constants, built once at class load, so animations reuse the same instances.
 */
package sylanix.sdk;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * The interpolators the SDK's animations share.
 */
public class Interpolators {
    public static final Interpolator easeOutExpo = Easing.easeOutExpo;
    /**
     * Holds the same object as easeOutExpo, so both names give identical curves.
     */
    public static final Interpolator defaultInterpolator = Easing.easeOutExpo;
    public static final Interpolator DECELERATE = new DecelerateInterpolator();
    public static final Interpolator TRANSLATE_INTERPOLATOR = new Easing.EaseOutCubic();
}
