package sylanix.sdk;

import rx.Subscriber;

/**
 * A Subscriber that needs only onNext: completion is ignored and errors are logged.
 */
public abstract class BaseSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        ErrorLogger.log(e);
    }
}
