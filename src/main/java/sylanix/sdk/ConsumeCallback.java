package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.ui.common.ConsumeActivity;
import com.taobao.api.domain.CoinConsumeOrder;
import com.taobao.api.internal.util.LogUtils;

public class ConsumeCallback implements TopServiceAccessor.ConsumeCallback {

    final ConsumeActivity activity;

    public ConsumeCallback(ConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(CoinConsumeOrder coinConsumeOrder) {
        // The order must be stored first, because handleOrderStatus is given values read back
        // through getCoinConsumeOrder.
        ConsumeActivity.setCoinConsumeOrder(activity,coinConsumeOrder);
        ConsumeActivity.handleOrderStatus(activity,ConsumeActivity.getCoinConsumeOrder(activity).getResult(),ConsumeActivity.getCoinConsumeOrder(activity).getCreditPeriod());
    }

    @Override
    public void onAuthExpire() {
        LogUtils.d("consume","consume onAuthExpire");
        // Auth expiry takes the same path as errors, but with a fixed message.
        ConsumeActivity.launchTvAliPayFor(activity,"授权失败或者过期");
    }

    @Override
    public void onError(String errCode, String errMsg) {
        LogUtils.d("consume","consume errCode:"+errCode+",errMsg::"+errMsg);
        // Passes errMsg here, whereas ChargeCallback.onError passes errCode.
        ConsumeActivity.launchTvAliPayFor(activity,errMsg);
    }
}
