/*
 * On click, switches the LotteryResultActivity into address mode and then lets the optional
 * ButtonListener react, passing null for the pay type.
 */
package sylanix.sdk;

import android.view.View;

import com.de.aligame.core.ui.common.LotteryResultActivity;
import com.taobao.api.internal.util.LogUtils;

/**
 * Address button on the lottery screen: a click turns on address choosing.
 */
public class LotteryAddressClickListener  implements View.OnClickListener{
    final LotteryResultActivity activity;
    final ConsumeItem.ButtonListener callback;

    public LotteryAddressClickListener(LotteryResultActivity lotteryActivity, ConsumeItem.ButtonListener buttonListener) {
        activity = lotteryActivity;
        callback = buttonListener;
    }

    @Override
    public void onClick(View v) {
        LogUtils.d("mPayButton::onClick");
        LotteryResultActivity.setAddressMode(activity, true);
        // Without a callback, the click only turns address mode on.
        if (callback != null) {
            callback.onAction(null);
        }
    }
}
