/*
 * Handles child-lock broadcasts for a ConsumeActivity, keyed on the resultType extra. 100 resumes
 * the consume with the activity's pay type and saves safe-lock state 1. 101 stops paying, turns
 * the payment view's animation back on and saves state 0. 200 and 201 show a toast, and 200 also
 * confirms the lock in AccountStore. After 200 or 201 the activity clears its pending flag and
 * finishes, but only when a safe lock was pending; other result types are ignored.
 */
package sylanix.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.de.aligame.core.tv.tvservice.ConsumeType;
import com.de.aligame.core.ui.common.ConsumeActivity;
import com.taobao.api.internal.util.LogUtils;

public class ChildLockReceiver extends BroadcastReceiver {
    final ConsumeActivity activity;

    public ChildLockReceiver(ConsumeActivity consumeActivity) {
        super();
        activity = consumeActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!"com.yunos.tv.childlock.broadcast.CHILDLOCK_ACTION".equals(action)) {
            return;
        }
        Bundle args = intent.getExtras();
        int resultType = args.getInt("resultType");
        LogUtils.d("consume", "Reveived com.yunos.tv.childlock.broadcast.CHILDLOCK_ACTION, resultType:" + resultType + " ,isSetSafeLockByConsumeActivity:" + ConsumeActivity.isSafeLockPending(activity));
        switch (resultType) {
            case 100:
                // No consume is resumed when the pay type equals the Alipay label or is null. The
                // label is the receiver of equals, so a null pay type fails this test and is
                // stopped by the next check.
                if (ConsumeType.PAY_BTN_TYPE_ALIPAY.getLabel().equals(ConsumeActivity.getPayType(activity))) {
                    return;
                }

                if (ConsumeActivity.getPayType(activity) == null) {
                    return;
                }
                activity.consumeBaodian(ConsumeActivity.getPayType(activity), true);
                AccountStore.saveSafeLockState(1);
                return;
            case 101:
                ConsumeActivity.setPaying(activity, false);
                ConsumeActivity.getPaymentView(activity).setAnimOn(true);
                AccountStore.saveSafeLockState(0);
                return;
            case 200:
                Toast.makeText(activity, "设置安全锁成功", Toast.LENGTH_SHORT).show();
                AccountStore.confirmSafeLock();
                if (!ConsumeActivity.isSafeLockPending(activity)) {
                    return;
                }
            break;
            case 201:
                Toast.makeText(activity, "设置安全锁失败", Toast.LENGTH_SHORT).show();
                if (!ConsumeActivity.isSafeLockPending(activity)) {
                    return;
                }
            break;
            default:
                return;
        }
        ConsumeActivity.setSafeLockPending(activity, false);
        activity.finish();
    }
}
