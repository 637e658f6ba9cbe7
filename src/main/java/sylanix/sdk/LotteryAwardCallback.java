/*
 * Reveals the lottery screen's address UI: shows the address layout and one image, hides the
 * other, and sets the confirm text. It then rebinds the consume button to a
 * LotteryReceiveClickListener, so the next press submits the chosen address. That listener and its
 * AwardReceiveCallback read this object's activity through their owner field.
 */
package sylanix.sdk;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.de.aligame.core.ui.common.LotteryResultActivity;

public class LotteryAwardCallback  implements ConsumeItem.ButtonListener{
    final LotteryResultActivity activity;
    final LinearLayout layout;
    final TextView confirmText;
    final ImageView shownImage;
    final ImageView hiddenImage;

    public LotteryAwardCallback(LotteryResultActivity lotteryActivity, LinearLayout addressLayout, ImageView imageToShow, ImageView imageToHide, TextView text) {
        activity = lotteryActivity;
        layout = addressLayout;
        shownImage = imageToShow;
        hiddenImage = imageToHide;
        confirmText = text;
    }

    @Override
    public void onAction(String s) {
        // The argument s is ignored.
        layout.setVisibility(View.VISIBLE);
        shownImage.setVisibility(View.VISIBLE);
        hiddenImage.setVisibility(View.GONE);
        confirmText.setText("确认领奖");
        // Each call creates a new listener that replaces the button's previous one.
        LotteryResultActivity.getConsumeButton(activity).setOnClickListener(new LotteryReceiveClickListener(this));
    }
}
