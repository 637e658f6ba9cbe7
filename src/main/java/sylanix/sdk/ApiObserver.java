/*
 * Base subscriber that turns request failures into on-screen errors. An ApiException shows its own
 * code and message, a NetworkOnMainThreadException is only logged, and any other error shows code
 * -1 with a generic retry message.
 */
package sylanix.sdk;

import android.os.NetworkOnMainThreadException;

import com.lanvonia.waketv.api.ApiException;
import com.orhanobut.logger.Logger;

public abstract class ApiObserver<T> extends BaseSubscriber<T> {

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        Logger.e(e.getMessage());
        if (e instanceof ApiException) {
            ApiException errorMessage = (ApiException) e;
            showError(errorMessage.code, errorMessage.message);
        } else if (e instanceof NetworkOnMainThreadException) {
            Logger.e(e.getClass() + "");
        } else {
            showError(-1, "请求失败，请稍后再试...");
        }
    }

    /**
     * Subclasses can override this to show errors another way; by default it passes both values to
     * ErrorHandler.show.
     */
    protected void showError(int errorCode, String errorMessage) {
        ErrorHandler.show(errorCode, errorMessage);
    }
}
