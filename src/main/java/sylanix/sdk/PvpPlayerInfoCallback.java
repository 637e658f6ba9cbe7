/*
 * Receives the stored pvp player-info value and turns it into two players on the manager. Every
 * outcome first clears the manager's processing flag. Auth expiry, service errors, an empty value
 * or a value without an underscore end in onError on the pvp listener. A valid value sets player 1
 * and player 2 and then triggers the start display for the first player.
 */
package sylanix.sdk;

import android.text.TextUtils;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.mc.pvp.McPvpManager;
import com.taobao.api.internal.util.LogUtils;

public class PvpPlayerInfoCallback implements TopServiceAccessor.QueryValueCallback {
    final McPvpManager manager;

    public PvpPlayerInfoCallback(McPvpManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAuthExpire() {
        LogUtils.e("McPvpManager", "TopServiceAccessor queryValueByKey auth expire");
        McPvpManager.setProcessing(this.manager, false);
        McPvpManager.getPvpListener(this.manager).onError("Need login and auth");
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        LogUtils.e("McPvpManager", "TopServiceAccessor queryValueByKey error, code=" + errorCode + ", msg=" + errorMsg);
        McPvpManager.setProcessing(this.manager, false);
        McPvpManager.getPvpListener(this.manager).onError(errorMsg);
    }

    @Override
    public void onValue(String key, String value) {
        LogUtils.i("McPvpManager", "TopServiceAccessor queryValueByKey success, key=\"" + key + "\", value=\"" + value + "\"");
        McPvpManager.setProcessing(this.manager, false);
        if ((value == null) || (TextUtils.equals(value, ""))) {
            McPvpManager.getPvpListener(this.manager).onError("player info is null or empty");
            return;
        }
        // value holds both players separated by "_"
        String infos[] = value.split("_");
        // For example, alpha_beta gives players alpha and beta. Text after a second underscore is
        // ignored. alpha_ gives only one part, because split drops trailing empty strings, so it
        // is rejected.
        if ((infos == null) || (infos.length < 2)) {
            McPvpManager.getPvpListener(this.manager).onError("player info invalid, need \"_\"");
            return;
        }
        McPvpManager.setPlayer1(this.manager, this.manager.new PvpPlayer(infos[0]));
        McPvpManager.setPlayer2(this.manager, this.manager.new PvpPlayer(infos[1]));
        // Player 1's start is shown only after both players are set.
        McPvpManager.invokeShowPlayer1Start(this.manager);
    }
}
