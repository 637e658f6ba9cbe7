/*
 * Finishes a lucky draw that won a physical prize, once the user's delivery addresses have been
 * requested. With at least one address, it hands the addresses, the draw response and the award
 * listener to LotteryManager, which launches the result screen. With no addresses, on auth expiry
 * or on any error, it reports the award to the parent's listener with the no-address receive
 * status.
 */
package sylanix.sdk;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.ui.common.LotteryResultActivity;
import com.taobao.api.domain.DeliveryAddressVO;
import com.taobao.api.internal.util.LogUtils;
import com.taobao.api.response.DeActivityLuckydrawResponse;

import java.util.ArrayList;
import java.util.List;

class AwardAddressCallback implements TopServiceAccessor.AddressListCallback {
    final AwardCallback parent;
    final Listeners.Award award;
    final DeActivityLuckydrawResponse response;

    AwardAddressCallback(AwardCallback parent, Listeners.Award award, DeActivityLuckydrawResponse response) {
        this.parent = parent;
        this.award = award;
        this.response = response;
    }

    @Override
    public void onResult(List<DeliveryAddressVO> addresses) {
        // A null list and an empty list are treated alike: the prize is reported with the
        // no-address status and the result screen is not opened.
        if ((addresses == null) || (addresses.size() == 0)) {
            LogUtils.d(LotteryManager.TAG, "GroupCode == 2 but not addressList");
            this.parent.listener.onResult(this.award, this.response.getAccessAmount(), this.response.getIsLucky(), this.response.getTotalAmount(), LotteryResultActivity.RECEIVE_STATUS_NO_ADDRESS);
        } else {
            this.parent.manager.launchLotteryResult((ArrayList) addresses, this.response, this.parent.listener);
        }
    }

    @Override
    public void onAuthExpire() {
        // Address failures do not reach the listener as errors. The draw already succeeded, so the
        // award is still delivered, marked as having no address.
        this.parent.listener.onResult(this.award, this.response.getAccessAmount(), this.response.getIsLucky(), this.response.getTotalAmount(), LotteryResultActivity.RECEIVE_STATUS_NO_ADDRESS);
    }

    @Override
    public void onError(String code, String msg) {
        this.parent.listener.onResult(this.award, this.response.getAccessAmount(), this.response.getIsLucky(), this.response.getTotalAmount(), LotteryResultActivity.RECEIVE_STATUS_NO_ADDRESS);
    }
}
