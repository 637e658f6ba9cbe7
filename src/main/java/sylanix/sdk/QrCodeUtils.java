/*
 * Renders text as a square QR code bitmap with ZXing, optionally with a logo in the middle. The
 * shorter createQrCode overloads fill in defaults (black modules, white background, no logo) and
 * delegate to the five-argument form. That form encodes with the shared hints, copies the bit
 * matrix into an ARGB pixel array and hands the bitmap to overlayLogo. Any exception along the way
 * yields null.
 */
package sylanix.sdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.Nullable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class QrCodeUtils {
    /**
     * The map is public and shared by every call, so changing it affects all later codes. H is
     * ZXing's highest error-correction level, which leaves the most room for a centre logo to
     * cover modules, and MARGIN 1 keeps a one-module quiet zone.
     */
    public static final Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);

    static {
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
    }

    private QrCodeUtils() {

    }


    @Nullable
    public static Bitmap createQrCode(String content, int qrCodeSize) {
        return createQrCode(content, qrCodeSize, Color.BLACK, Color.WHITE, null);
    }

    @Nullable
    public static Bitmap createQrCode(String content, int qrCodeSize, int onColor) {
        return createQrCode(content, qrCodeSize, onColor, Color.WHITE, null);
    }

    @Nullable
    public static Bitmap createQrCode(String content, int qrCodeSize, int onColor, Bitmap logoBmp) {
        return createQrCode(content, qrCodeSize, onColor, Color.WHITE, logoBmp);
    }

    @Nullable
    public static Bitmap createQrCode(String content, int qrCodeSize, int onColor, int offColor, Bitmap logoBmp) {
        try {
            MultiFormatWriter matrixWriter = new MultiFormatWriter();
            BitMatrix matrix = matrixWriter.encode(
                    content, BarcodeFormat.QR_CODE, qrCodeSize, qrCodeSize, hints);
            int[] pixels = new int[qrCodeSize * qrCodeSize];
            for (int i = 0; i < qrCodeSize; ++i) {
                for (int j = 0; j < qrCodeSize; ++j) {
                    // BitMatrix.get takes (x, y), so j is the column and i the row. Pixels are
                    // stored row-major at i * size + j, the layout that setPixels reads with
                    // stride qrCodeSize.
                    if (matrix.get(j, i)) {
                        pixels[i * qrCodeSize + j] = onColor;
                    } else {
                        pixels[i * qrCodeSize + j] = offColor;
                    }
                }
            }

            Bitmap qrBmp = Bitmap.createBitmap(qrCodeSize, qrCodeSize, Bitmap.Config.ARGB_8888);
            qrBmp.setPixels(pixels, 0, qrCodeSize, 0, 0, qrCodeSize, qrCodeSize);
            return overlayLogo(qrBmp, logoBmp);
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    private static Bitmap overlayLogo(Bitmap qrBmp, Bitmap logoBmp) {
        if (qrBmp == null || logoBmp == null) {
            return qrBmp;
        }
        int qrCodeW = qrBmp.getWidth();
        int qrCodeH = qrBmp.getHeight();
        int logoBmpW = logoBmp.getWidth();
        int logoBmpH = logoBmp.getHeight();

        // the logo is scaled to a fifth of the code's width
        float logoScale = 1f * qrCodeW / 5 / logoBmpW;
        // Example: a 500 px code with a 200 px wide logo gives a scale of 500 / 5 / 200 = 0.5, so
        // the logo is 100 px wide. top and left centre the unscaled logo and use integer division
        // before the result becomes a float.
        float top = (qrCodeH - logoBmpH) / 2;
        float left = (qrCodeW - logoBmpW) / 2;
        Bitmap source = Bitmap.createBitmap(qrCodeW, qrCodeH, Bitmap.Config.ARGB_8888);

        try {
            Canvas canvas = new Canvas(source);
            canvas.drawBitmap(qrBmp, 0, 0, null);
            // The scale is anchored at the code's centre, and the logo's own centre sits on that
            // point, so the logo stays centred as it shrinks or grows.
            canvas.scale(logoScale, logoScale, qrCodeW / 2, qrCodeH / 2);
            canvas.drawBitmap(logoBmp, left, top, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        } catch (Exception e) {
            source = null;
        }
        return source;
    }
}
