package sylanix.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.Toast;

import com.de.aligame.core.api.StringUtils;

/**
 * Text helpers of the pay screens: amounts and prizes shown in colour, a button title with a
 * smaller second line, a toast.
 */
public class ConsumeUtils {
    private static final int ORANGE = Color.parseColor("#FF8A00");
    private static final int RED = Color.parseColor("#E53935");

    /** text with every occurrence of part in the colour; text unchanged when part is empty. */
    private static CharSequence highlight(String text, String part, int color) {
        SpannableString out = new SpannableString(text == null ? "" : text);
        if (part != null && !part.isEmpty()) {
            for (int i = out.toString().indexOf(part); i >= 0; i = out.toString().indexOf(part, i + part.length())) {
                out.setSpan(new ForegroundColorSpan(color), i, i + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return out;
    }

    public static CharSequence highlightOrangeText(String text, String part) {
        return highlight(text, part, ORANGE);
    }

    /** amount is in Baodian (fen); its yuan text is what gets the colour. */
    public static CharSequence highlightOrangeAmount(String text, long amount) {
        return highlight(text, StringUtils.convertBaodian2Yuan(amount), ORANGE);
    }

    public static CharSequence highlightRedAmount(String text, long amount) {
        return highlight(text, StringUtils.convertBaodian2Yuan(amount), RED);
    }

    public static CharSequence buildTitleWithSubtitle(String title, String subtitle) {
        SpannableStringBuilder out = new SpannableStringBuilder(title).append('\n');
        int start = out.length();
        out.append(subtitle);
        out.setSpan(new RelativeSizeSpan(0.7f), start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return out;
    }

    public static void showToast(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
