/*
 * Interpolator returning atan(scale·t^exponent)/atan(scale), which runs from 0 at t=0 to exactly 1
 * at t=1.
 */
package sylanix.sdk;

import android.view.animation.Interpolator;

public class ArcTanInterpolator implements Interpolator {
    private float scale = 10f;
    private float exponent = 2f;
    
    private double normalizer;
    
    public ArcTanInterpolator() {
        init();
    }
    
    public ArcTanInterpolator(float scale, float exponent) {
        this.scale = scale;
        this.exponent = exponent;
        init();
    }
    
    private void init() {
        // Precomputing 1/atan(scale) pins the output at t=1 to 1; a scale of 0 makes this infinite
        // and every result NaN.
        normalizer = 1f/Math.atan(scale);
    }

    @Override
    public float getInterpolation(float t) {
        // Defaults scale 10 and exponent 2: t=0.5 gives atan(2.5)/atan(10) ≈ 1.190/1.471 ≈ 0.81.
        return (float)(Math.atan(scale * Math.pow(t, exponent)) * normalizer);
    }

}
