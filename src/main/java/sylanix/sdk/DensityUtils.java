package sylanix.sdk;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts density-independent sizes to pixels for the screen of the given context.
 */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
