/*
 * Follows the same flow as ConsumePromotionCallback but holds the activity directly. A result is
 * stored on the ConsumeActivity, and every outcome then runs checkPromotionForActivity, so the
 * flow goes on after failures.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.ui.common.ConsumeActivity;
import com.taobao.api.domain.CoinConsumeOrder;
import com.taobao.api.internal.util.LogUtils;

public class PromotionCallback implements TopServiceAccessor.ConsumeResultCallback {
    final ConsumeActivity activity;

    public PromotionCallback(ConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(CoinConsumeOrder coinConsumeOrder) {
        ConsumeActivity.setCoinConsumeOrder(activity,coinConsumeOrder);
        ConsumeActivity.checkPromotionForActivity(activity);
    }

    @Override
    public void onAuthExpire() {
        // Expiry and errors are logged at error level and store no order.
        LogUtils.e("consume","getGetConsumePromotion Expire");
        ConsumeActivity.checkPromotionForActivity(activity);
    }

    @Override
    public void onError(String errCode, String errMsg) {
        LogUtils.e("consume","getGetConsumePromotion error:"+errCode+" msg:"+errMsg);
        ConsumeActivity.checkPromotionForActivity(activity);

    }
}
