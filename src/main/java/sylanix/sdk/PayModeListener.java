package sylanix.sdk;

import com.de.aligame.core.mc.pay.PayTask;
import com.de.aligame.core.tv.models.TokenBean;

/**
 * Receives the pay token of a direct payment and pays with it in the task's pay type.
 */
public class PayModeListener implements PaymentManager.TokenListener {
    final PayTask task;
    final PayTask.PayType payType;

    public PayModeListener(PayTask task, PayTask.PayType payType) {
        this.task = task;
        this.payType = payType;
    }

    @Override
    public void onToken(TokenBean bean) {
        PayTask.setTokenBean(task, bean);
        PayTask.payWithToken(task, bean.getToken(), payType);
    }

    @Override
    public void onError(int code, String msg) {
        PayTask.onFailed(task, "payMode", code, msg);
    }
}
