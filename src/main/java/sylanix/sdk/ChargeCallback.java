package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.ui.common.ConsumeActivity;
import com.taobao.api.domain.CoinChargeOrder;
import com.taobao.api.internal.util.LogUtils;

public class ChargeCallback implements TopServiceAccessor.ChargeCallback {

    final ConsumeActivity activity;

    public ChargeCallback(ConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(CoinChargeOrder coinChargeOrder) {
        // A null order is ignored, so no further step is started.
        if (coinChargeOrder != null) {
            // In TV mode the order id goes to dispatchPayError. In any other mode it launches the
            // pay SDK.
            if(ConsumeConfig.isTvMode()){
                ConsumeActivity.dispatchPayError(activity,coinChargeOrder.getAlipayOrderId());
            }else{
                ConsumeActivity.launchAliPaySdkFor(activity,coinChargeOrder.getAlipayOrderId());
            }
        }
    }

    @Override
    public void onAuthExpire() {
        LogUtils.d("consume","chargeAndConsume: onAuthExpire:");
        // Auth expiry takes the same path as errors, but with a fixed message.
        ConsumeActivity.launchTvAliPayFor(activity,"授权失败或者过期");
    }

    @Override
    public void onError(String errCode, String errMsg) {
        LogUtils.d("consume","chargeAndConsume::"+errCode+",errMsg::"+errMsg);
        // Passes errCode here, whereas ConsumeCallback.onError passes errMsg.
        ConsumeActivity.launchTvAliPayFor(activity,errCode);
    }
}
