/*
 * On a successful delivery-address response, passes only its result to the caller's
 * AddressListCallback; the response object goes no further, and only success is handled here.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.response.DeActivityDeliveryAddrGetResponse;

public class DeliveryAddressCallback extends TopResponseCallback<DeActivityDeliveryAddrGetResponse, TopServiceAccessor.AddressListCallback> {

    public DeliveryAddressCallback(TopServiceAccessor accessor, TopServiceAccessor.AddressListCallback callback) {
        super(accessor, callback);
    }

    @Override
    public void onSuccess(DeActivityDeliveryAddrGetResponse response) {
        callback.onResult(response.getResult());
    }
}
