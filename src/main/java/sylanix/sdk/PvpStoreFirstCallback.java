/*
 * Completion handler for a key-value store made on behalf of McPvpManager. The processing flag is
 * cleared in every outcome. Failures end in onError on the pvp listener, and success moves on to
 * fetching the players.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.mc.pvp.McPvpManager;
import com.taobao.api.internal.util.LogUtils;

public class PvpStoreFirstCallback implements TopServiceAccessor.StoreValueCallback {
    final McPvpManager manager;

    public PvpStoreFirstCallback(McPvpManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAuthExpire() {
        LogUtils.e("McPvpManager", "TopServiceAccessor storeValueByKey auth expire");
        McPvpManager.setProcessing(this.manager, false);
        // Auth expiry gives the listener a fixed message. Other errors pass on the server's
        // message without its code.
        McPvpManager.getPvpListener(this.manager).onError("Need login and auth");
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        LogUtils.e("McPvpManager", "TopServiceAccessor storeValueByKey error, code=" + errorCode + ", msg=" + errorMsg);
        McPvpManager.setProcessing(this.manager, false);
        McPvpManager.getPvpListener(this.manager).onError(errorMsg);
    }

    @Override
    public void onStored(String key, String value) {
        LogUtils.i("McPvpManager", "TopServiceAccessor storeValueByKey success, key=\"" + key + "\", value=\"" + value + "\"");
        McPvpManager.setProcessing(this.manager, false);
        // The player fetch starts only after the store has succeeded.
        McPvpManager.invokeFetchPlayers(this.manager);
    }
}
