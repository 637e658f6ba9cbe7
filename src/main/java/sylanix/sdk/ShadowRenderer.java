/*
 * Turns the shape in a bitmap's alpha channel into blurred outlines drawn back into that same
 * bitmap. Each entry point only picks a thickness code and an alpha paint, then
 * drawShadowWithThickness extracts the alpha, builds an outer halo, a thin rim and a soft inner
 * blur, clears the source, and composites them through the caller's Canvas. The blur filters are
 * shared statics; the paints and offset array belong to each instance and are rewritten on every
 * call.
 */
package sylanix.sdk;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class ShadowRenderer {

    /**
     * Outer blurs paint only outside the shape's edge; the radius sets how far the halo reaches.
     */
    private static final BlurMaskFilter sBlurOuter24 =
            new BlurMaskFilter(24, BlurMaskFilter.Blur.OUTER);
    private static final BlurMaskFilter sBlurOuter12 =
            new BlurMaskFilter(12, BlurMaskFilter.Blur.OUTER);
    private static final BlurMaskFilter sBlurOuter4 =
            new BlurMaskFilter(4, BlurMaskFilter.Blur.OUTER);
    private static final BlurMaskFilter sBlurOuter2 =
            new BlurMaskFilter(2, BlurMaskFilter.Blur.OUTER);

    /**
     * Normal blurs soften both sides of an edge and are used for the inner shadow layer.
     */
    private static final BlurMaskFilter sBlurNormal12 =
            new BlurMaskFilter(12, BlurMaskFilter.Blur.NORMAL);
    private static final BlurMaskFilter sBlurNormal8 =
            new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL);
    private static final BlurMaskFilter sBlurNormal4 =
            new BlurMaskFilter(4, BlurMaskFilter.Blur.NORMAL);

    private final Paint mPaintOuter = new Paint();
    private final Paint mPaintBlur = new Paint();
    private final Paint mPaintClear = new Paint();
    private final Paint mPaintAlpha = new Paint();
    /**
     * Receives the offset of the first alpha extraction.
     */
    private int[] mOffset = new int[2];

    /**
     * Falls from about 0.465 at light 0 to 0 at light 1; light above 1 makes the base negative and
     * gives NaN.
     */
    public static float fadeCurve(float light) {
        return (float)Math.pow(0.6f*(1 - light), 1.5);
    }

    /**
     * Rises from 0 to 1 by the time x reaches 0.95, for example x 0.475 gives 0.5^1.5, about
     * 0.354, and stays at 1 from there on.
     */
    public static float easeCurve(float x) {
        return (x < 0.95f) ? (float)Math.pow(x/0.95f, 1.5f) : 1f;
    }

    ShadowRenderer() {
        mPaintOuter.setFilterBitmap(true);
        mPaintOuter.setAntiAlias(true);
        mPaintBlur.setFilterBitmap(true);
        mPaintBlur.setAntiAlias(true);
        mPaintClear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        mPaintClear.setFilterBitmap(true);
        mPaintClear.setAntiAlias(true);
    }

    /**
     * The thickness code picks the blur radii: 2 gives 24/4/12, 0 gives 12/2/8 and 1 gives 4/2/4.
     */
    void drawOuterShadow(Bitmap bmp, Canvas out, int ambientColor, int shadowColor) {
        drawShadow(bmp, out, ambientColor, shadowColor, SHADOW_ALPHA_OUTER);
    }

    void drawInnerShadow(Bitmap bmp, Canvas out, int ambientColor, int shadowColor) {
        drawShadow(bmp, out, ambientColor, shadowColor, THICKNESS_NONE);
    }

    void drawGlow(Bitmap bmp, Canvas out, int ambientColor, int shadowColor) {
        drawShadow(bmp, out, ambientColor, shadowColor, THICKNESS_THIN);
    }

    void drawShadowWithPaint(Bitmap bmp, Canvas out, int ambientColor, int shadowColor,
            Paint alphaPaint) {
        drawShadowWithThickness(bmp, out, ambientColor, shadowColor, alphaPaint, THICKNESS_THIN);
    }

    public void drawShadow(Bitmap bmp, Canvas out, int ambientColor, int shadowColor, int thickness) {
        drawShadowWithThickness(bmp, out, ambientColor, shadowColor, mPaintAlpha, thickness);
    }

    /**
     * Replaces the content of the bitmap with blurred outlines of its alpha channel,
     * drawn in the ambient and shadow colors.
     */
    void drawShadowWithThickness(Bitmap bmp, Canvas out, int ambientColor, int shadowColor,
            Paint alphaPaint, int thickness) {


        // Extract the alpha and its outer blurs.
        Bitmap alpha = bmp.extractAlpha(alphaPaint == null ? mPaintAlpha : alphaPaint, mOffset);
        // Any code other than 0, 1 or 2 throws before anything is drawn.
        final BlurMaskFilter blur64;
        switch (thickness) {
            case THICKNESS_NONE:
                blur64 = sBlurOuter12;
                break;
            case THICKNESS_THIN:
                blur64 = sBlurOuter4;
                break;
            case SHADOW_ALPHA_OUTER:
                blur64 = sBlurOuter24;
                break;
            default:
                throw new RuntimeException("Invalid blur thickness");
        }
        mPaintBlur.setMaskFilter(blur64);
        int[] dim64 = new int[2];
        Bitmap alpha64 = alpha.extractAlpha(mPaintBlur, dim64);

        final BlurMaskFilter blur120;
        if (thickness == SHADOW_ALPHA_OUTER)  {
            blur120 = sBlurOuter4;
        } else {
            blur120 = sBlurOuter2;
        }
        mPaintBlur.setMaskFilter(blur120);
        int[] dim10 = new int[2];
        Bitmap unblurred = alpha.extractAlpha(mPaintBlur, dim10);

        // Prepare the secondary softly-blurred image.
        out.setBitmap(alpha);
        // SRC_OUT fills only where the alpha was empty, so the mask is inverted: opaque outside
        // the shape.
        out.drawColor(Color.BLACK, PorterDuff.Mode.SRC_OUT);
        final BlurMaskFilter softBlur;
        switch (thickness) {
            case THICKNESS_NONE:
                softBlur = sBlurNormal8;
                break;
            case THICKNESS_THIN:
                softBlur = sBlurNormal4;
                break;
            case SHADOW_ALPHA_OUTER:
                softBlur = sBlurNormal12;
                break;
            default:
                throw new RuntimeException("Invalid blur thickness");
        }
        mPaintBlur.setMaskFilter(softBlur);
        int[] dim15 = new int[2];
        Bitmap sblurred = alpha.extractAlpha(mPaintBlur, dim15);
        out.setBitmap(sblurred);
        // DST_OUT erases the blur wherever the inverted mask is opaque, keeping only the part that
        // fell inside the shape.
        out.drawBitmap(alpha, -dim15[0], -dim15[1], mPaintClear);

        // clear the band left and above the offset image
        out.drawRect(0, 0, -dim15[0], sblurred.getHeight(), mPaintClear);
        // Blur offsets are negative, so the offset mask leaves uncovered bands on the left and
        // top; these two rects erase them.
        out.drawRect(0, 0, sblurred.getWidth(), -dim15[1], mPaintClear);

        // Clear the source bitmap.
        out.setBitmap(bmp);
        // bmp must be mutable, since the canvas now draws into it, and its old content is wiped
        // before the layers go on.
        out.drawColor(0, PorterDuff.Mode.CLEAR);

        // Draw with shadows.
        mPaintOuter.setColor(ambientColor);
        // Alpha-only bitmaps take the paint's colour, so the halo and inner blur use the ambient
        // colour and the rim uses the shadow colour.
        out.drawBitmap(sblurred, dim15[0], dim15[1], mPaintOuter);
        out.drawBitmap(alpha64, dim64[0], dim64[1], mPaintOuter);
        mPaintOuter.setColor(shadowColor);
        out.drawBitmap(unblurred, dim10[0], dim10[1], mPaintOuter);

        // Detaches bmp from the caller's canvas and frees all four intermediate bitmaps.
        out.setBitmap(null);
        unblurred.recycle();
        alpha64.recycle();
        sblurred.recycle();
        alpha.recycle();
    }

    static final int SHADOW_ALPHA_OUTER = 2;
    /**
     * Shares the value 2 with SHADOW_ALPHA_OUTER, so passing it selects the same blurs.
     */
    public static final int SHADOW_ALPHA_INNER = 2;

    /**
     * Equals the radius of the widest outer blur.
     */
    public static final int BLUR_OUTER_RADIUS = 24;

    private static final int THICKNESS_NONE = 0;
    private static final int THICKNESS_THIN = 1;
}
