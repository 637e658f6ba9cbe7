/*
 * Blurs bitmaps with RenderScript's ScriptIntrinsicBlur, either into a fresh copy or over the
 * caller's own pixels, and measures text width with a TextPaint.
 */
package sylanix.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextPaint;

public final class BlurUtils {

    public static float measureText(final String text, final TextPaint textPaint) {
        return textPaint.measureText(text);
    }

    public static Bitmap blurBitmap(final Context context, final Bitmap bitmap, final float blurRadius) {
        // Drawing into a new ARGB_8888 bitmap leaves the source untouched and gives the
        // four-channel format the blur script reads; the radius must be above 0 and at most 25.
        Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        RenderScript rs = RenderScript.create(context);
        Allocation in = Allocation.createFromBitmap(rs, outBitmap);
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, in.getElement());
        blur.setInput(in);
        blur.setRadius(blurRadius);
        Allocation out = Allocation.createTyped(rs, in.getType());
        blur.forEach(out);
        out.copyTo(outBitmap);
        // Each call creates and destroys its own RenderScript context, so nothing is shared
        // between calls.
        rs.destroy();
        return outBitmap;
    }

    /**
     * Blurs the caller's bitmap in place: its pixels are overwritten.
     */
    public static void blurBitmapInPlace(final Context context, final Bitmap bitmap, final float blurRadius) {
        RenderScript rs = RenderScript.create(context);
        // The caller's bitmap backs the allocation directly, so its config must be one the blur
        // script accepts.
        Allocation in = Allocation.createFromBitmap(rs, bitmap);
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, in.getElement());
        blur.setInput(in);
        blur.setRadius(blurRadius);
        Allocation out = Allocation.createTyped(rs, in.getType());
        blur.forEach(out);
        out.copyTo(bitmap);
        rs.destroy();
    }

}
