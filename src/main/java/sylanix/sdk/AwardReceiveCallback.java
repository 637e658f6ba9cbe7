/*
 * Receives the outcome of the address check started by LotteryReceiveClickListener. For each
 * outcome it forwards the lucky-draw response's award, access amount, lucky flag and total amount
 * to the shared award-result listener, and then finishes the lottery activity. Only onResult
 * reports RECEIVE_STATUS_SUCCESS; auth expiry and errors both report RECEIVE_STATUS_CANCEL. The
 * activity is reached through owner.owner, the LotteryAwardCallback behind the click listener.
 */
package sylanix.sdk;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.ui.common.LotteryResultActivity;
import com.taobao.api.internal.util.LogUtils;

class AwardReceiveCallback implements TopServiceAccessor.AddressCheckCallback {
    final LotteryReceiveClickListener owner;

    AwardReceiveCallback(LotteryReceiveClickListener listener) {
        owner = listener;
    }

    @Override
    public void onResult(boolean result) {
        LogUtils.d("LotteryResultActivity", "GroupCode == 2 and RECEIVE_STATUS_SUCCESS");
        // The result flag is not read, so every onResult reports success. The lucky-draw response
        // is fetched again for each argument.
        LotteryResultActivity.getAwardResultListener().onResult(new Listeners.Award(LotteryResultActivity.getLuckyDrawResponse(owner.owner.activity).getAwardVO()), LotteryResultActivity.getLuckyDrawResponse(owner.owner.activity).getAccessAmount(), LotteryResultActivity.getLuckyDrawResponse(owner.owner.activity).getIsLucky(), LotteryResultActivity.getLuckyDrawResponse(owner.owner.activity).getTotalAmount(), LotteryResultActivity.RECEIVE_STATUS_SUCCESS);
        owner.owner.activity.finish();

    }

    @Override
    public void onAuthExpire() {
        LotteryResultActivity.getAwardResultListener().onResult(new Listeners.Award(LotteryResultActivity.getLuckyDrawResponse(owner.owner.activity).getAwardVO()), LotteryResultActivity.getLuckyDrawResponse(owner.owner.activity).getAccessAmount(), LotteryResultActivity.getLuckyDrawResponse(owner.owner.activity).getIsLucky(), LotteryResultActivity.getLuckyDrawResponse(owner.owner.activity).getTotalAmount(), LotteryResultActivity.RECEIVE_STATUS_CANCEL);
        owner.owner.activity.finish();
    }

    @Override
    public void onError(String code, String msg) {
        
        // code and msg are not passed on, so the listener only learns the cancel status.
        LotteryResultActivity.getAwardResultListener().onResult(new Listeners.Award(LotteryResultActivity.getLuckyDrawResponse(owner.owner.activity).getAwardVO()), LotteryResultActivity.getLuckyDrawResponse(owner.owner.activity).getAccessAmount(), LotteryResultActivity.getLuckyDrawResponse(owner.owner.activity).getIsLucky(), LotteryResultActivity.getLuckyDrawResponse(owner.owner.activity).getTotalAmount(), LotteryResultActivity.RECEIVE_STATUS_CANCEL);
        owner.owner.activity.finish();
    }
}
