/*
 * Wires one ConsumeItem to a pay button view. bind fills the button text and reward sign from the
 * item and installs focus-color and click listeners. At click time the click listener reads the
 * item's button listener through this binder's fields.
 */
package sylanix.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class PayButtonBinder {
    private Context context;
    View view;
    ConsumeItem item;
    ConsumeItem.ButtonListener listener;

    public PayButtonBinder(Context context, View view, ConsumeItem item) {
        this.context = context;
        this.view = view;
        this.item = item;
    }

    public void bind() {
        String payDesc = item.payDesc;
        String payDescSub = item.payDescSub;
        // With an empty payDesc, the text, reward sign and focus listener are all skipped, but the
        // click listener is still set.
        if (!TextUtils.isEmpty(payDesc)) {
            TextView mPayDescText = (TextView) view.findViewById(ResourceUtil.getId(context, "ali_de_bd_baodian_consume_button_text"));

            view.setOnFocusChangeListener(new FocusColorListener(this, mPayDescText));

            // A non-empty subtitle is combined with the title by ConsumeUtils; otherwise the title
            // is shown alone.
            if (!TextUtils.isEmpty(payDescSub)) {
                mPayDescText.setText(ConsumeUtils.buildTitleWithSubtitle(payDesc, payDescSub));
            } else {
                mPayDescText.setText(payDesc);
            }
            // The reward sign is only ever made visible here and is never hidden.
            if (item.showReward) {
                ImageView mRewardSign = (ImageView) view.findViewById(ResourceUtil.getId(context, "ali_de_bd_btn_reward_pic"));
                mRewardSign.setVisibility(View.VISIBLE);
            }
        }
        view.setOnClickListener(new PayButtonClickListener(this));
    }
}
