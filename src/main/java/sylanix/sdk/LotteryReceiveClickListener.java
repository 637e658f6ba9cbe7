/*
 * Submits the chosen delivery address. It takes the list entry at the activity's address index and
 * asks the TOP service to check that entry's address sign against the award's serial number.
 * AwardReceiveCallback handles the outcome.
 */
package sylanix.sdk;

import android.view.View;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.ui.common.LotteryResultActivity;
import com.taobao.api.domain.DeliveryAddressVO;

class LotteryReceiveClickListener implements View.OnClickListener{
   final LotteryAwardCallback owner;

    LotteryReceiveClickListener(LotteryAwardCallback callback) {
        owner = callback;
    }

    @Override
    public void onClick(View v) {
        // The address index must lie within the address list, or get throws.
        DeliveryAddressVO d = (DeliveryAddressVO) LotteryResultActivity.getAddressList(owner.activity).get(LotteryResultActivity.getAddressIndex(owner.activity));
        TopServiceAccessor.getInstance().checkUserAddressList(d.getAddressSign(), LotteryResultActivity.getLuckyDrawResponse(owner.activity).getAwardVO().getSerialNumber(), new AwardReceiveCallback(this));

    }
}
