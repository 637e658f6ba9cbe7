/*
 * TokenListener for token payment: on success it closes the loading screen, stores the bean on the
 * PayTask, saves its token through AccountStore.setToken and pays with the token read back from
 * the task's bean.
 */
package sylanix.sdk;

import com.de.aligame.core.mc.pay.PayTask;
import com.de.aligame.core.tv.models.TokenBean;
import com.de.aligame.core.ui.common.LoadingActivity;
import com.taobao.api.internal.util.LogUtils;

public class PayTokenListener implements PaymentManager.TokenListener {

    final PayTask task;
    final PayTask.PayType payType;

    public PayTokenListener(PayTask task, PayTask.PayType payType) {
        this.task = task;
        this.payType = payType;
    }

    @Override
    public void onToken(TokenBean bean) {
        LoadingActivity.dismissLoading();
        LogUtils.d("consume", "get Token. RetCode = " + bean.getErrCode());
        PayTask.setTokenBean(task, bean);
        AccountStore.setToken(bean.getToken());
        PayTask.payWithToken(task, PayTask.getTokenBean(task).getToken(), payType);
    }

    @Override
    public void onError(int code, String msg) {
        // These two codes blank the stored access token and call requestOrder again, which can
        // lead back to this listener; any other code ends the task through onFailed with stage
        // "getToken".
        if (code == -2209 || code == -2210) {
            AuthManager.getInstance().setAccessToken("");
            PayTask.requestOrder(task);
        } else {
            PayTask.onFailed(task, "getToken", code, msg);
        }
    }


}
