package sylanix.sdk;

import android.os.NetworkOnMainThreadException;

import com.lanvonia.waketv.api.ApiException;

public abstract class ApiObserver<T> extends BaseSubscriber<T> {

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e.getMessage());
        if (e instanceof ApiException) {
            ApiException errorMessage = (ApiException) e;
            showError(errorMessage.code, errorMessage.message);
        } else if (e instanceof NetworkOnMainThreadException) {
            Logger.error(e.getClass() + "");
        } else {
            showError(-1, "请求失败，请稍后再试...");
        }
    }

    protected void showError(int errorCode, String errorMessage) {
        ErrorHandler.show(errorCode, errorMessage);
    }
}
