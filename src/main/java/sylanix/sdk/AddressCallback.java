/*
 * Forwards the outcome of an address-list request to ConsumeActivity.showPaySuccessList for the
 * held activity. A success passes the returned list through, while auth expiry and errors both
 * pass null, so that method sees the same input for either failure.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.ui.common.ConsumeActivity;
import com.taobao.api.domain.DeliveryAddressVO;

import java.util.List;

public class AddressCallback implements TopServiceAccessor.AddressListCallback {
    final ConsumeActivity activity;

    public AddressCallback(ConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(List<DeliveryAddressVO> deliveryAddressVOs) {
        ConsumeActivity.showPaySuccessList(activity,deliveryAddressVOs);
    }

    @Override
    public void onAuthExpire() {
        ConsumeActivity.showPaySuccessList(activity,(List<DeliveryAddressVO>)null);
    }

    @Override
    public void onError(String errCode, String errMsg) {
        ConsumeActivity.showPaySuccessList(activity,(List<DeliveryAddressVO>)null);
    }
}
