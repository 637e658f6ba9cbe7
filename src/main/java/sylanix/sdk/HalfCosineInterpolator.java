/*
 * Interpolator following half a cosine wave from 0 to 1, with an optional pivot that linearly
 * remaps input so the curve passes 0.5 at the pivot instead of the midpoint.
 */
package sylanix.sdk;

import android.view.animation.Interpolator;

public class HalfCosineInterpolator implements Interpolator {
    private float pivot = .5f;
    
    public HalfCosineInterpolator() {
        
    }
    
    public HalfCosineInterpolator(float val) {
        pivot = val;
    }
    
    private float remap(float input) {
        if (pivot == .5)
            return input;
        // Pivot 0.25: input 0.25 maps to 0.5 and 0.125 to 0.25; keep the pivot strictly between 0
        // and 1 so neither division is by zero.
        if (input < pivot)
            return .5f * input / pivot;
        else {
            return .5f * (input - pivot)/(1- pivot) + .5f;
        }
    }

    @Override
    public float getInterpolation(float input) {
        input = remap(input);
        // (x+1)π runs from π to 2π, so cos goes −1 to 1; x=0.5 gives cos(1.5π)=0 and output 0.5.
        return (float)(Math.cos( (input + 1) * Math.PI)/2) + 0.5f;
    }
}
