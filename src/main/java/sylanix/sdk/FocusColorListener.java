/*
 * Resolves colors by resource name through ResourceUtil against McConfig's global context on every
 * focus change. The background goes to the binder's view and the text color to the given text
 * view.
 */
package sylanix.sdk;

import android.view.View;
import android.widget.TextView;

import com.de.aligame.core.mc.global.McConfig;

/**
 * 支付按钮获得或失去焦点时切换背景色和文字颜色
 */
class FocusColorListener implements View.OnFocusChangeListener {

    /**
     * PayButtonBinder registers this listener on binder.view, so the background change lands on
     * the same view whose focus changed.
     */
    final PayButtonBinder binder;
    final TextView textView;

    FocusColorListener(PayButtonBinder binder, TextView view) {
        this.binder = binder;
        textView = view;
    }

    @Override
    public void onFocusChange(View v, boolean isFocus) {
        if (isFocus) {
            // The focus and normal branches use the same calls and differ only in the resource
            // names they pass.
            binder.view.setBackgroundColor(McConfig.getGlobalContext().getResources().getColor(ResourceUtil.getColorId(McConfig.getGlobalContext(), "ali_de_bd_pay_btn_bg_color_focus")));
            textView.setTextColor(McConfig.getGlobalContext().getResources().getColor(ResourceUtil.getColorId(McConfig.getGlobalContext(), "ali_de_bd_pay_btn_txt_color_focus")));
        } else {
            binder.view.setBackgroundColor(McConfig.getGlobalContext().getResources().getColor(ResourceUtil.getColorId(McConfig.getGlobalContext(), "ali_de_bd_pay_btn_bg_color_normal")));
            textView.setTextColor(McConfig.getGlobalContext().getResources().getColor(ResourceUtil.getColorId(McConfig.getGlobalContext(), "ali_de_bd_pay_btn_txt_color_normal")));
        }
    }
}
