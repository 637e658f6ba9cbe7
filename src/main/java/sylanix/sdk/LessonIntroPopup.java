package sylanix.sdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Shows the full description of a lesson over the screen as soon as it is made; Back or a touch
 * outside closes it.
 */
public class LessonIntroPopup extends PopupWindow {

    public LessonIntroPopup(View anchor, Context context, String text) {
        super(context);
        TextView textView = new TextView(context);
        int padding = (int) DensityUtils.dpToPx(context, 24);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(Color.WHITE);
        textView.setText(text);
        setContentView(textView);
        setWidth((int) DensityUtils.dpToPx(context, 480));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xE0202020));
        setFocusable(true);
        setOutsideTouchable(true);
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
