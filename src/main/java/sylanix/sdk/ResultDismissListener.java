package sylanix.sdk;

import android.app.Activity;

import com.de.aligame.core.ui.view.BdPayCommonView;

/**
 * "我知道了" on a pay result: closes the screen the result is shown on.
 */
public class ResultDismissListener implements ConsumeItem.ButtonListener {
    final BdPayCommonView view;

    public ResultDismissListener(BdPayCommonView view) {
        this.view = view;
    }

    @Override
    public void onAction(String payType) {
        if (view.getContext() instanceof Activity) {
            ((Activity) view.getContext()).finish();
        }
    }
}
