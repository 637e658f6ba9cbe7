/*
 * The blur image's visibility is the only state: visible means the addresses are still hidden. The
 * first click hides it, shows the address text and switch arrows, and relabels the button. A later
 * click logs the shown address index and prize title through AccountStore.recordAction, then hands
 * off to ResultDismissListener with the same payType.
 */
package sylanix.sdk;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.de.aligame.core.ui.view.BdPayCommonView;
import com.taobao.api.domain.ConsumePromotionResultDO;

/**
 * The button under a won prize: the first click agrees to show the delivery addresses (left/right
 * then switch between them), the next one takes the shown address and closes the result.
 */
public class AddressSwitchListener implements ConsumeItem.ButtonListener {
    final BdPayCommonView view;
    final LinearLayout addressText;
    final ImageView addressSwitch;
    final ImageView addressBlur;
    final TextView buttonText;
    final ConsumePromotionResultDO promotion;

    public AddressSwitchListener(BdPayCommonView view, LinearLayout addressText, ImageView addressSwitch,
                                 ImageView addressBlur, TextView buttonText, ConsumePromotionResultDO promotion) {
        this.view = view;
        this.addressText = addressText;
        this.addressSwitch = addressSwitch;
        this.addressBlur = addressBlur;
        this.buttonText = buttonText;
        this.promotion = promotion;
    }

    @Override
    public void onAction(String payType) {
        // A view other than the blur must not change its visibility, or the next click would
        // reveal again instead of confirming.
        if (addressBlur.getVisibility() == View.VISIBLE) {
            addressBlur.setVisibility(View.GONE);
            addressText.setVisibility(View.VISIBLE);
            addressSwitch.setVisibility(View.VISIBLE);
            buttonText.setText("确认收货地址");
        } else {
            AccountStore.recordAction("address " + BdPayCommonView.getAddressIndex(view) + " " + promotion.getTitle());
            new ResultDismissListener(view).onAction(payType);
        }
    }
}
