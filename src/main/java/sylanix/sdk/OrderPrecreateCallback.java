package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.response.TvpayOrderPrecreateResponse;

public class OrderPrecreateCallback extends TopResponseCallback<TvpayOrderPrecreateResponse, TopServiceAccessor.OrderCreateCallback> {

    public OrderPrecreateCallback(TopServiceAccessor accessor, TopServiceAccessor.OrderCreateCallback callback) {
        super(accessor, callback);
    }

    @Override
    public void onSuccess(TvpayOrderPrecreateResponse response) {
        // The created order goes on as the map of its fields (code, message, qrCode, outOrderNo ...).
        callback.onMapResult(accessor.beanToMap(response.getResult()));
    }
}
