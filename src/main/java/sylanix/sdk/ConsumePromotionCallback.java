/*
 * Handles a consume-promotion request through a PaymentResultReceiver's activity. Every outcome
 * ends in checkPromotionForActivity, so the flow continues whether or not the request succeeded.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.ui.common.ConsumeActivity;
import com.taobao.api.domain.CoinConsumeOrder;
import com.taobao.api.internal.util.LogUtils;

class ConsumePromotionCallback implements TopServiceAccessor.ConsumePromotionCallback {
    final PaymentResultReceiver holder;

    ConsumePromotionCallback(PaymentResultReceiver holder) {
        this.holder = holder;
    }

    @Override
    public void onResult(CoinConsumeOrder coinConsumeOrder) {
        // Only a result stores the returned order on the activity before the check; expiry and
        // errors are just logged at error level.
        ConsumeActivity.setCoinConsumeOrder(holder.activity,coinConsumeOrder);
        ConsumeActivity.checkPromotionForActivity(holder.activity);
    }

    @Override
    public void onAuthExpire() {
        LogUtils.e("consume","getGetConsumePromotion Expire");
        ConsumeActivity.checkPromotionForActivity(holder.activity);
    }

    @Override
    public void onError(String errCode, String errMsg) {
        LogUtils.e("consume","getGetConsumePromotion error:"+errCode+" msg:"+errMsg);
        ConsumeActivity.checkPromotionForActivity(holder.activity);

    }
}
