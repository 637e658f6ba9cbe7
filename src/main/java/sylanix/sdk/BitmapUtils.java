/*
 * Decodes, resizes, crops and decorates Android bitmaps through static helpers. Loading from a URL
 * or a file first works out a target size with computeTargetSize, which fills in non-positive
 * requests from the source and caps the result at MAX_WIDTH by MAX_HEIGHT. computeScaleRatio then
 * picks the larger of the two axis scales so the scaled image covers the target, and centerCrop
 * trims the overflow. scaleBitmap and centerCrop recycle the bitmap passed in whenever they return
 * a different one or fail, so callers hand over ownership and must use only the returned bitmap.
 * The remaining helpers convert, rotate, mask, reflect, subtract and recycle bitmaps, logging
 * caught failures through ErrorLogger.
 */
package sylanix.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class BitmapUtils {
    /**
     * Mode values read by loadBitmapFromUrl; MODE_NONE, like any value other than the first two,
     * leaves the bitmap as decoded.
     */
    public static final int MODE_CROP = 0; // 裁剪模式
    public static final int MODE_SCALE = 1; // 缩放模式
    public static final int MODE_NONE = 2; // 无

    /**
     * Upper bounds that computeTargetSize applies to every computed target, so the loaders never
     * aim for a side longer than 2048 pixels.
     */
    public static final int MAX_WIDTH = 2048; // 最大宽度
    public static final int MAX_HEIGHT = 2048; // 最大高度

    // 加载图片(从URL)
    public static Bitmap loadBitmapFromUrl(String url, int mode, int width, int height) {
        // Stays null if connecting or decoding fails; every exception is swallowed and whatever
        // bitmap was assigned so far is returned. With MODE_CROP a non-positive width or height
        // makes centerCrop return null, while MODE_SCALE treats a non-positive side as the decoded
        // side, capped at 2048.
        Bitmap bitmap = null;
        InputStream inputStream = null;
        try {
            URL mUrl = new URL(url);
            URLConnection connection = mUrl.openConnection();
            connection.setDoInput(true);
            connection.connect();
            inputStream = connection.getInputStream();
            // Decodes the whole stream at full resolution; there is no bounds pass or subsampling
            // here, unlike decodeScaledFile.
            bitmap = BitmapFactory.decodeStream(inputStream, null, null);
            if (mode == BitmapUtils.MODE_CROP) {
                bitmap = centerCrop(bitmap, width, height);
            } else if (mode == BitmapUtils.MODE_SCALE) {
                bitmap = scaleAndCrop(bitmap, width, height);
            }
        } catch (Exception e) {
            // 加载失败时不记录异常，直接返回
        } finally {
            try {
                if (null != inputStream) {
                    inputStream.close();
                }
            } catch (Exception e) {
                // A failed close is logged, but the bitmap already decoded is still returned.
                ErrorLogger.log(e);
            }
        }
        return bitmap;
    }

    public static Bitmap decodeFile(File file) {
        Bitmap dstBitmap = null;
        try {
            // Returns null both when the decoder cannot read the file and when an exception, such
            // as a null file reaching getPath, is caught and logged.
            dstBitmap = BitmapFactory.decodeFile(file.getPath());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return dstBitmap;
    }

    // 根据大小缩放图片
    public static Bitmap decodeScaledFile(File file, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight without allocating pixels, so the real
        // size is known before a sample size is chosen.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        int[] size = computeTargetSize(outWidth, outHeight, width, height);
        // The larger axis scale is used, so the result covers the target and may exceed it on one
        // side; this method never crops, unlike decodeCenterCroppedFile.
        float ratio = computeScaleRatio(outWidth, outHeight, size[0], size[1]);
        if (ratio != 0.0f) {
            outWidth = (int) (outWidth * ratio);
            outHeight = (int) (outHeight * ratio);
        }
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // Coarse subsampling cuts decode memory for large shrinks. Example: ratio 0.1 picks
        // inSampleSize 4, the decoder yields roughly a quarter of each side, and the final scale
        // of 0.1 * 4 = 0.4 brings the total back to 0.1.
        if (ratio < 0.125d) {
            options.inSampleSize = 4;
        } else if (ratio < 0.25d) {
            options.inSampleSize = 2;
        } else {
            options.inSampleSize = 1;
        }
        options.outWidth = outWidth;
        options.outHeight = outHeight;
        options.inJustDecodeBounds = false;
        options.inDither = false;
        // This is the real decode; scaleBitmap then recycles this intermediate bitmap when it
        // produces a new one, and returns it unchanged only when the combined scale is exactly 1.
        Bitmap srcBitmap = BitmapFactory.decodeFile(file.getPath(), options);
        return scaleBitmap(srcBitmap, ratio * options.inSampleSize);
    }

    /**
     * 根据给的大小限制图片的缩放和裁剪
     *
     * @param originalBitmap originalBitmap
     * @param width          图片的宽
     * @param height         图片的高
     * @return bitmap
     */
    public static Bitmap scaleAndCrop(Bitmap originalBitmap, int width, int height) {
        // A null or empty bitmap gives null without being recycled; otherwise the input may be
        // recycled by scaleBitmap or centerCrop, so only the returned bitmap should be used
        // afterwards.
        if (!isValidBitmap(originalBitmap)) {
            return null;
        }
        int originalWidth = originalBitmap.getWidth();
        int originalHeight = originalBitmap.getHeight();
        int[] targetSize = computeTargetSize(originalWidth, originalHeight, width, height);
        int targetWidth = targetSize[0];
        int targetHeight = targetSize[1];
        // Example: 4000x3000 asked for 1000x1000 gives scales 0.25 and 0.333; the larger, 0.333,
        // yields about 1333x1000, which is then center-cropped to 1000x1000.
        float ratio = computeScaleRatio(originalWidth, originalHeight, targetWidth, targetHeight);
        Bitmap outputBitmap = scaleBitmap(originalBitmap, ratio);
        // 如果图片压缩完一边依然大于最大值，则居中裁剪
        if (outputBitmap.getWidth() > targetWidth || outputBitmap.getHeight() > targetHeight) {
            outputBitmap = centerCrop(outputBitmap, targetWidth, targetHeight);
        }
        return outputBitmap;
    }

    /**
     * 按照一定的比例缩放图片
     *
     * @param originalBitmap originalBitmap
     * @param ratio          比例
     * @return 缩放后图片
     */
    public static Bitmap scaleBitmap(Bitmap originalBitmap, float ratio) {
        // An invalid input comes back as null and is left unrecycled.
        if (!isValidBitmap(originalBitmap)) {
            return null;
        }
        // An exact scale of 1 hands back the same instance before the try, so the finally block is
        // never reached and nothing is recycled.
        if (ratio == 1.0F) {
            return originalBitmap;
        }
        Bitmap outputBitmap = null;
        try {
            int srcWidth = originalBitmap.getWidth();
            int srcHeight = originalBitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale((float) ratio, (float) ratio);
            // Bilinear filtering is on, giving smoother resampling than the unfiltered copy used
            // by rotateBitmap.
            outputBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, srcWidth, srcHeight, matrix, true);
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            // 生成了新图片(或失败)时回收原图
            if (null != originalBitmap && outputBitmap != originalBitmap) {
                originalBitmap.recycle();
            }
        }
        return outputBitmap;
    }

    /**
     * 对图片按比例缩放，最大值不超过给定的宽和高，并且对空出来的边沿进行裁剪, 图片清晰，但是可能不完整
     *
     * @param file   要解码的文件
     * @param width  图片的宽
     * @param height 图片的高
     * @return 解码后的bitmap
     */
    public static Bitmap decodeCenterCroppedFile(File file, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int originalWidth = options.outWidth;
        int originalHeight = options.outHeight;
        // The target is computed from the file's real size before any pixels are decoded, so the
        // sample size and the final crop both use it.
        int[] targetSize = computeTargetSize(originalWidth, originalHeight, width, height);
        int targetWidth = targetSize[0];
        int targetHeight = targetSize[1];

        float ratio = computeScaleRatio(originalWidth, originalHeight, targetWidth, targetHeight);
        if (ratio != 1.0f) {
            originalWidth = (int) (originalWidth * ratio);
            originalHeight = (int) (originalHeight * ratio);
        }

        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // Same thresholds as decodeScaledFile, written as fractions. Example: a 4000x3000 file
        // asked for 200x200 has ratio 0.0667, so it decodes at about 1000x750, is scaled by 0.267
        // to about 267x200, and is cropped to 200x200.
        if (ratio < 1.0d / 8) {
            options.inSampleSize = 4;
        } else if (ratio < 1.0d / 4) {
            options.inSampleSize = 2;
        } else {
            options.inSampleSize = 1;
        }
        options.outHeight = originalHeight;
        options.outWidth = originalWidth;
        options.inJustDecodeBounds = false;
        options.inDither = false;
        // A failed decode gives null, which scaleBitmap passes through, and the null check below
        // then skips cropping.
        Bitmap bitmap = scaleBitmap(BitmapFactory.decodeFile(file.getPath(), options),
                ratio * options.inSampleSize);
        return null != bitmap ? centerCrop(bitmap, targetWidth, targetHeight) : null;
    }

    /**
     * 居中裁剪图片
     *
     * @param originalBitmap originalBitmap
     * @param width          图片的宽
     * @param height         图片的高
     * @return 裁剪后的bitmap
     */
    public static Bitmap centerCrop(Bitmap originalBitmap, int width, int height) {
        // Null or empty input, or a non-positive requested size, returns null before the try, so
        // the input is not recycled on these paths.
        if (!isValidBitmap(originalBitmap)) {
            return null;
        }
        if (!isPositiveSize(width, height)) {
            return null;
        }
        Bitmap outputBitmap = null;
        try {
            int originalWidth = originalBitmap.getWidth();
            int originalHeight = originalBitmap.getHeight();
            int x = 0;
            int y = 0;
            // A side already no larger than requested is kept whole rather than enlarged. Example:
            // 1333x1000 cropped to 1000x1000 starts at x = 166, y = 0; a 500x800 bitmap asked for
            // 1000x600 keeps width 500 and starts at y = 100.
            if (originalWidth > width) {
                x = (originalWidth - width) / 2;
            } else {
                width = originalWidth;
            }
            if (originalHeight > height) {
                y = (originalHeight - height) / 2;
            } else {
                height = originalHeight;
            }
            // On failure outputBitmap stays null, so the finally block still recycles the input
            // and null is returned.
            outputBitmap = Bitmap.createBitmap(originalBitmap, x, y, width, height);
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            // 生成了新图片(或失败)时回收原图
            if (null != originalBitmap && outputBitmap != originalBitmap) {
                originalBitmap.recycle();
            }
        }
        return outputBitmap;
    }

    /**
     * 根据不超过Maxx和MaxY的情况计算出图片的大小
     *
     * @param originalWidth  图片的原始宽
     * @param originalHeight 图片的原始高
     * @param expectedWidth  期望宽
     * @param expectedHeight 期望高
     * @return 按以上限制条件计算出来的数组，第一个是宽，第二个是高
     */
    private static int[] computeTargetSize(int originalWidth, int originalHeight,
                                           int expectedWidth, int expectedHeight) {
        int[] targetSize = new int[2];
        // A non-positive expectation falls back to the original side; width and height are then
        // capped in that order, each time scaling the other side to keep the expected aspect.
        if (expectedWidth <= 0) {
            expectedWidth = originalWidth;
        }
        if (expectedHeight <= 0) {
            expectedHeight = originalHeight;
        }

        // 将图片限制在MAX_WIDTH宽和MAX_HEIGHT高以内
        if (expectedWidth > MAX_WIDTH) {
            // Scales by MAX_WIDTH over the expected width, keeping the expected aspect. Example:
            // original 4000x3000 with expected 0x0 gives 2048 / 4000 * 3000 = 1536, so the target
            // is 2048x1536.
            expectedHeight = (int) (expectedHeight * (MAX_WIDTH / (float) expectedWidth));
            expectedWidth = MAX_WIDTH;
        }
        // Example: expected 1000x3000 passes the width check, then height 3000 > 2048 gives width
        // 1000 * 2048 / 3000 = 682 and height 2048.
        if (expectedHeight > MAX_HEIGHT) {
            expectedWidth = (int) (expectedWidth * (MAX_HEIGHT / (float) expectedHeight));
            expectedHeight = MAX_HEIGHT;
        }

        targetSize[0] = expectedWidth;
        targetSize[1] = expectedHeight;
        return targetSize;
    }

    /**
     * Rejects null and any bitmap with a non-positive side; the scaling and cropping helpers use
     * it to return null early.
     */
    private static boolean isValidBitmap(Bitmap b) {
        if (b == null) {
            return false;
        }
        int width = b.getWidth();
        int height = b.getHeight();
        return width > 0 && height > 0;
    }

    // 将Drawable转换为Bitmap
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // The bitmap takes the drawable's intrinsic size and keeps an alpha channel unless the
        // drawable reports itself opaque. Nothing is caught, so a null drawable, or one without an
        // intrinsic size (reported as -1), makes this call throw.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, otherwise the drawable paints into whatever bounds it
        // had before.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    // 将Bitmap转换为Drawable
    public static Drawable bitmapToDrawable(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        BitmapDrawable bd = null;
        try {
            // Wraps the given bitmap itself, so recycling that bitmap later also affects the
            // drawable.
            bd = new BitmapDrawable(bitmap);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return bd;
    }

    // 旋转图片
    public static Bitmap rotateBitmap(Bitmap bitmap, float angle) {
        Bitmap target = null;
        try {
            Matrix matrix = new Matrix();
            // The modulo only folds whole turns: 450 becomes 90 and -90 stays -90. Filtering is
            // off, and a null bitmap throws inside the try, so null is returned and the input is
            // never recycled.
            matrix.setRotate(angle % 360);
            target = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                    false);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return target;
    }

    // 把矩形图片转化成圆形图片
    public static Bitmap toCircle(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int min;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float roundRatio;
        int hOffset = 0;
        int wOffset;
        // For a tall or square image the top min x min square is used; for a wide one the square
        // is centered horizontally. Example: 300x200 gives min 200, hOffset 50 and a source rect
        // of 50..250 by 0..200.
        if (w <= h) {
            min = w;
            wOffset = w;
            // Integer division happens before the float assignment; a corner radius of half the
            // side turns the rounded square into a circle.
            roundRatio = w / 2;
        } else {
            min = h;
            hOffset = (w - h) / 2;
            wOffset = w - hOffset;
            roundRatio = h / 2;
        }
        Bitmap target = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint();

        Rect src = new Rect(hOffset, 0, wOffset, min);
        Rect dst = new Rect(0, 0, min, min);
        RectF rect = new RectF(dst);

        // 平滑处理
        paint.setAntiAlias(true);
        // Fills the new bitmap with fully transparent pixels so only the mask shape becomes
        // opaque.
        canvas.drawARGB(0, 0, 0, 0);
        int color = 0xff424242;
        paint.setColor(color);
        // 画圆形遮罩
        canvas.drawRoundRect(rect, roundRatio, roundRatio, paint);
        // SRC_IN keeps source pixels only where the mask is opaque, cutting the image to the
        // circle; the mask colour itself never shows.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return target;
    }

    // 给图片添加倒影
    public static Bitmap addReflection(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        // Starts as the input so a failure anywhere below returns the original bitmap; the input
        // is never recycled here.
        Bitmap reflectedBitmap = bitmap;
        try {
            // 得到原图宽度
            int bitmapWidth = bitmap.getWidth();
            // 得到原图高度
            int bitmapHeight = bitmap.getHeight();

            // preScale(1, -1) flips vertically, so the lower half copied below comes out upside
            // down as a mirror image. Example: a 200x200 input yields a 200x300 result with the
            // flipped lower 100 rows under a one-pixel line.
            Matrix matrix = new Matrix();

            // 垂直翻转
            matrix.preScale(1, -1);

            // 生成底部图过程中 裁剪其中一半图像 利用matrix变换进行
            Bitmap bottomBitmap = Bitmap.createBitmap(bitmap, 0, bitmapHeight / 2, bitmapWidth, bitmapHeight / 2,
                    matrix, false);

            // 生成倒影图片 高度为原图的1.5倍
            reflectedBitmap = Bitmap.createBitmap(bitmapWidth, (bitmapHeight / 2) + bitmapHeight,
                    Bitmap.Config.ARGB_8888);

            // new 一个画布 准备画图
            Canvas canvas = new Canvas(reflectedBitmap);

            // 把原图画到画布上面
            canvas.drawBitmap(bitmap, 0, 0, null);

            // 在原图和倒影之间画一条分隔线
            Paint defaultPaint = new Paint();
            // A default Paint draws this line in opaque black.
            canvas.drawRect(0, bitmapHeight, bitmapWidth, bitmapHeight + 1, defaultPaint);

            // 把底部图画到画布上
            canvas.drawBitmap(bottomBitmap, 0, bitmapHeight + 1, null);

            // 渐变遮罩
            Paint paint = new Paint();

            // Fades from alpha 0x70 at the original's bottom edge to fully transparent at the end;
            // with DST_IN below, the pixels already drawn keep only that fraction of their alpha,
            // so the reflection fades out downward.
            LinearGradient shader = new LinearGradient(0, bitmap.getHeight(), 0, reflectedBitmap.getHeight() + 1, 0x70ffffff,
                    0x00ffffff, Shader.TileMode.CLAMP);

            // 把变成的shader给paint
            paint.setShader(shader);

            // 设置铺满xfermode style DST_IN
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

            // 画出1个矩形 遮罩
            canvas.drawRect(0, bitmapHeight, bitmapWidth, reflectedBitmap.getHeight() + 1, paint);
        } catch (Exception e) {
            ErrorLogger.log(e);
            reflectedBitmap = bitmap;
        }
        return reflectedBitmap;
    }

    public static void recycleBitmap(final Bitmap bitmap) {
        try {
            // Null and already recycled bitmaps are skipped, so a second call on the same bitmap
            // does nothing.
            if (null != bitmap && !bitmap.isRecycled()) {
                // The description is taken before recycle so the debug log names the bitmap being
                // released.
                String message = bitmap.toString();
                SwitchableLog.debug(BitmapUtils.class, "Bitmap释放" + message);
                bitmap.recycle();
            }
        } catch (Exception e) {
            // 回收失败时忽略
        }
    }

    public static void recycleAll(final Bitmap[] bitmaps) {
        try {
            if (null != bitmaps) {
                // One try wraps the whole loop, so an exception on any element stops the rest from
                // being recycled.
                for (Bitmap bitmap : bitmaps) {
                    if (null != bitmap && !bitmap.isRecycled()) {
                        String message = bitmap.toString();
                        SwitchableLog.debug(BitmapUtils.class, "Bitmap释放" + message);
                        bitmap.recycle();
                    }
                }
            }
        } catch (Exception e) {
            // 回收失败时忽略
        }
    }

    public static Bitmap subtractBitmap(Bitmap original, Bitmap subtracter) {
        // Returns the same original instance when either argument is null; otherwise a new bitmap
        // of the original's size, leaving both inputs untouched.
        if (null == original || null == subtracter) {
            return original;
        }
        Bitmap target = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas destCanvas = new Canvas(target);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_OUT keeps source pixels only where the destination is transparent. The first draw
        // lands on an empty canvas and so copies the subtracter; the second keeps the original
        // only outside the subtracter's opaque areas and erases the subtracter, leaving the
        // original with that shape cut out.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        destCanvas.drawBitmap(subtracter, 0, 0, paint);
        destCanvas.drawBitmap(original, 0, 0, paint);
        return target;
    }

    /**
     * 计算图片大小调整的比例
     *
     * @param originalWidth  原始宽
     * @param originalHeight 原始高
     * @param targetWidth    目标宽
     * @param targetHeight   目标高
     * @return xScale和yScale中较大的比例
     */
    private static float computeScaleRatio(int originalWidth, int originalHeight,
                                           int targetWidth, int targetHeight) {
        // Taking the larger scale makes the scaled image at least as large as the target on both
        // axes, so centerCrop can trim instead of leaving gaps. Example: 800x400 to 200x200 gives
        // 0.25 and 0.5; 0.5 yields 400x200.
        float xScale = (float) targetWidth / originalWidth;
        float yScale = (float) targetHeight / originalHeight;
        return xScale > yScale ? xScale : yScale;
    }

    /**
     * 判断给定的宽和高是否有效
     *
     * @param width  图片的宽
     * @param height 图片的高
     * @return 有效返回true，无效返回false
     */
    private static boolean isPositiveSize(int width, int height) {
        return width > 0 && height > 0;
    }

}
