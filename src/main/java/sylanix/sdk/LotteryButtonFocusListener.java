/*
 * Focus listener that restyles the lottery result activity's consume button and a companion text
 * view. On gaining focus both take the focus background and text colors; on losing it they take
 * the normal ones. The colors are looked up by resource name through ResourceUtil against the
 * global context on every focus change, so nothing is cached.
 */
package sylanix.sdk;

import android.view.View;
import android.widget.TextView;

import com.de.aligame.core.mc.global.McConfig;
import com.de.aligame.core.ui.common.LotteryResultActivity;

public class LotteryButtonFocusListener implements View.OnFocusChangeListener {

    final LotteryResultActivity activity;
    final TextView textView;

    public LotteryButtonFocusListener(LotteryResultActivity activity, TextView textView) {
        super();
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // The background goes on the activity's consume button, not on the view v whose focus
            // changed. The text color goes on the stored textView.
            LotteryResultActivity.getConsumeButton(activity).setBackgroundColor(
                    McConfig.getGlobalContext()
                            .getResources()
                            .getColor(
                                    ResourceUtil.getColorId(McConfig.getGlobalContext(),
                                            "ali_de_bd_pay_btn_bg_color_focus")));
            textView.setTextColor(McConfig.getGlobalContext()
                    .getResources()
                    .getColor(
                            ResourceUtil.getColorId(McConfig.getGlobalContext(),
                                    "ali_de_bd_pay_btn_txt_color_focus")));
        } else {
            // The same lookups with the normal color names restore the unfocused look.
            LotteryResultActivity.getConsumeButton(activity).setBackgroundColor(
                    McConfig.getGlobalContext()
                            .getResources()
                            .getColor(
                                    ResourceUtil.getColorId(McConfig.getGlobalContext(),
                                            "ali_de_bd_pay_btn_bg_color_normal")));
            textView.setTextColor(McConfig.getGlobalContext()
                    .getResources()
                    .getColor(
                            ResourceUtil.getColorId(McConfig.getGlobalContext(),
                                    "ali_de_bd_pay_btn_txt_color_normal")));
        }
    }

}
