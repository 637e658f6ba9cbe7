package sylanix.sdk;

import com.google.gson.JsonObject;
import com.lanvonia.waketv.api.ApiException;
import com.lanvonia.waketv.bean.resp.ApiNewResp;
import com.lanvonia.waketv.bean.resp.ApiResp;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The steps every backend call is composed of: threads, and the two answer envelopes.
 */
public final class RxTransformers {
    private RxTransformers() {
    }

    /** Works on an IO thread, delivers on the main thread. */
    public static <T> Observable.Transformer<T, T> ioToMain() {
        return observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> Observable.Transformer<T, T> subscribeOnIo() {
        return observable -> observable.subscribeOn(Schedulers.io());
    }

    public static <T> Observable.Transformer<T, T> observeOnMain() {
        return observable -> observable.observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Old envelope {code, message, data}: code 200 gives data as JSON text, any other code fails with
     * ApiException(code, message). (T only lets callers name the item type, as in the other steps.)
     */
    public static <T> Observable.Transformer<String, String> unwrapApiResp() {
        return observable -> observable.map(body -> {
            JsonObject json = GsonProvider.gson.fromJson(body, JsonObject.class);
            ApiResp resp = GsonProvider.gson.fromJson(json, ApiResp.class);
            if (!resp.isOk()) {
                throw new ApiException(resp.code, resp.message);
            }
            return String.valueOf(json.get("data"));
        });
    }

    /**
     * New envelope {code, msg, data, url}: data is already JSON text in a string; code 200 gives it,
     * any other code fails with ApiException(code, msg).
     */
    public static <T> Observable.Transformer<String, String> unwrapNewApiResp() {
        return observable -> observable.map(body -> {
            ApiNewResp resp = GsonProvider.gson.fromJson(body, ApiNewResp.class);
            if (!resp.isOk()) {
                throw new ApiException(resp.code, resp.msg);
            }
            return resp.data;
        });
    }
}
