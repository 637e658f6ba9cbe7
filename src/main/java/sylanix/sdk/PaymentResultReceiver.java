/*
 * Handles payment-result broadcasts for a ConsumeActivity. A broadcast is acted on only when its
 * action matches and its taskid extra equals the activity's task id; the Alipay-in-progress flag
 * is then cleared and the code branches on the result extra. 1001 fetches the consume promotion
 * through ConsumePromotionCallback. 1000 stops paying, ends loading, prepares consume and finishes
 * the activity. 999 and any other code go to handlePayFailure, with the broadcast's message or a
 * fixed unknown-reason text.
 */
package sylanix.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.ui.common.ConsumeActivity;
import com.taobao.api.internal.util.LogUtils;

public class PaymentResultReceiver extends BroadcastReceiver {
    final ConsumeActivity activity;

    public PaymentResultReceiver(ConsumeActivity consumeActivity) {
        super();
        activity = consumeActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtils.d("SylaNixPay", "SylaNixPay onReceive action:" + action);
        if (!"com.yunos.tv.payment.action.payresult".equals(action)) {
            return;
        }
        // A missing extra reads as 0, which matches only an activity whose task id is 0.
        long taskId = intent.getLongExtra("taskid", 0L);
        LogUtils.d("SylaNixPay", "SylaNixPay onReceive taskId:" + taskId + ", mTaskId:" + ConsumeActivity.getTaskId(activity));
        if (taskId != ConsumeActivity.getTaskId(activity)) {
            return;
        }
        
        ConsumeActivity.setAliPayInProgress(activity, false);
        String message;
        // A missing result extra reads as 0 and takes the default branch.
        int resultCode = intent.getIntExtra("result", 0);
        switch (resultCode) {
        case 999:
            LogUtils.d("SylaNixPay", "alitvpay, 付款失败:" + intent.getStringExtra("message"));
            message = intent.getStringExtra("message");
            break;
        case 1000:
            LogUtils.d("SylaNixPay", "alitvpay, 付款取消:" + intent.getStringExtra("message"));
            ConsumeActivity.setPaying(activity, false);
            activity.dismissLoadingDialog();
            LogUtils.d("consume", "Cancel from 支付宝");
            activity.prepareConsume();
            activity.finish();
            return;
        case 1001:
            LogUtils.d("SylaNixPay", "alitvpay, 付款成功:" + intent.getStringExtra("message"));
            TopServiceAccessor.getInstance().getConsumePromotion(ConsumeActivity.getTokenInfo(activity), new ConsumePromotionCallback(this));
            return;
        default:
            LogUtils.d("SylaNixPay", "alitvpay, 付款失败: 未知原因 ");
            message = "未知原因";
            break;
        }
        ConsumeActivity.handlePayFailure(activity, message);
    }
}
