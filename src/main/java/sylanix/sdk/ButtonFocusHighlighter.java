package sylanix.sdk;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Shows which pay button has the focus by its colours (ali_de_bd_pay_btn_bg_color_* for the
 * background, ali_de_bd_pay_btn_txt_color_* for the text of a text button).
 */
public class ButtonFocusHighlighter implements View.OnFocusChangeListener {
    final View button;
    final Context context;

    public ButtonFocusHighlighter(View button, Context context) {
        this.button = button;
        this.context = context;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        String state = hasFocus ? "focus" : "normal";
        button.setBackgroundColor(context.getResources().getColor(
                ResourceUtil.getColorId(context, "ali_de_bd_pay_btn_bg_color_" + state)));
        if (button instanceof TextView) {
            ((TextView) button).setTextColor(context.getResources().getColor(
                    ResourceUtil.getColorId(context, "ali_de_bd_pay_btn_txt_color_" + state)));
        }
    }
}
