/*
 * Turns the response of a lucky-draw request into a call on the award listener. A winning draw
 * whose award is in the physical-goods group first requests the user's address list, and
 * AwardAddressCallback finishes the report. Every other draw result is reported at once with the
 * success receive status. Auth expiry and service errors become numeric error codes on the
 * listener.
 */
package sylanix.sdk;

import com.de.aligame.core.api.AliBaseError;
import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.api.McConstants;
import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.ui.common.LotteryResultActivity;
import com.taobao.api.response.DeActivityLuckydrawResponse;

class AwardCallback implements TopServiceAccessor.LuckyDrawCallback {
    final LotteryManager manager;
    final Listeners.IReceiveAwardResultListener listener;

    AwardCallback(LotteryManager manager, Listeners.IReceiveAwardResultListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onResult(DeActivityLuckydrawResponse drawResp) {
        if (this.listener != null) {
            boolean needAddress = false;
            // A response with no award value object gives a null award, which is passed to the
            // listener as is.
            Listeners.Award award = drawResp.getAwardVO() == null ? null : new Listeners.Award(drawResp.getAwardVO());
            // awards of group 2 need a delivery address
            if (drawResp.getIsLucky() && (drawResp.getAwardVO() != null) && (drawResp.getAwardVO().getGroupCode().longValue() == McConstants.AwardType.ENTITY_GOODS)) {
                needAddress = true;
            }
            if (needAddress) {
                // The address callback reads listener and manager back from this object to report
                // the outcome.
                TopServiceAccessor.getInstance().getUserAddressList(new AwardAddressCallback(this, award, drawResp));
            } else {
                // Losing draws also take this path and get the success status too. The isLucky
                // argument tells the listener whether anything was won.
                this.listener.onResult(award, drawResp.getAccessAmount(), drawResp.getIsLucky(), drawResp.getTotalAmount(), LotteryResultActivity.RECEIVE_STATUS_SUCCESS);
            }
        }
    }

    @Override
    public void onAuthExpire() {
        if (this.listener != null) {
            this.listener.onError(AliBaseError.INT_ERROR_AUTH_EXPIRED, AliBaseError.getErrMsg(AliBaseError.INT_ERROR_AUTH_EXPIRED));
        }
    }

    @Override
    public void onError(String code, String msg) {
        if (this.listener != null) {
            this.listener.onError(McConstants.BaodianRespCode.convertMcErrCode(code), msg);
        }
    }
}
