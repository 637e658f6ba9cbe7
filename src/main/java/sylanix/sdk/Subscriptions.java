package sylanix.sdk;

import java.util.concurrent.Future;

import rx.Subscription;
import rx.functions.Action0;
import rx.subscriptions.BooleanSubscription;

/**
 * Helper methods and utilities for creating and using {@link Subscription} objects.
 */
public final class Subscriptions {

    /**
     * Throws so that even a reflective instantiation fails. This class only offers static helpers.
     */
    private Subscriptions() {
        throw new IllegalStateException("No instances!");
    }

    /**
     * Creates a new {@link Subscription} that is already unsubscribed.
     *
     * @return a new, unsubscribed {@link Subscription}
     */
    public static Subscription unsubscribed() {
        // Each call returns a new BooleanSubscription, unlike empty(), which always returns the
        // one shared instance.
        BooleanSubscription s = BooleanSubscription.create();
        s.unsubscribe();
        return s;
    }

    /**
     * Subscription that does nothing and always reports itself as unsubscribed.
     *
     * @return a {@link Subscription}
     */
    public static Subscription empty() {
        return EMPTY;
    }

    /**
     * One shared instance is enough because it holds no state.
     */
    private static final UnsubscribedSubscription EMPTY = new UnsubscribedSubscription();

    /**
     * isUnsubscribed is always true and unsubscribe does nothing. CompositeSubscription.add
     * therefore drops it without storing it.
     */
    static final class UnsubscribedSubscription implements Subscription {

        @Override
        public boolean isUnsubscribed() {
            return true;
        }

        @Override
        public void unsubscribe() {
        }
    }

    /**
     * Create a Subscription from an action to call when unsubscribed.
     *
     * @param onUnsubscribe
     *            {@link Action0} to be called when doing "unsubscribe()".
     * @return {@link Subscription}
     */
    public static Subscription create(final Action0 onUnsubscribe) {
        return BooleanSubscription.create(onUnsubscribe);
    }

    /**
     * Wraps a {@link Future} in a {@link Subscription} that cancels the future when unsubscribed.
     *
     * @param f
     *          the {@link Future} to wrap
     * @return a {@link Subscription} that is unsubscribed once the future is cancelled
     */
    public static Subscription from(final Future<?> f) {
        return new FutureSubscription(f);
    }

    /**
     * A null future is not checked here, so it throws on the first unsubscribe or isUnsubscribed
     * call.
     */
    static final class FutureSubscription implements Subscription {
        final Future<?> future;

        public FutureSubscription(Future<?> future) {
            this.future = future;
        }

        @Override
        public void unsubscribe() {
            // true allows an already running task to be interrupted.
            future.cancel(true);
        }

        @Override
        public boolean isUnsubscribed() {
            // Reports only cancellation. A future that completed normally still reports false.
            return future.isCancelled();
        }
    }
    
    /**
     * Returns a composite subscription which contains the given subscription list.
     * @param subscriptions the subscription array, not null
     * @return the CompositeSubscription
     */
    public static CompositeSubscription composite(Subscription... subscriptions) {
        // Follows the CompositeSubscription varargs constructor: a null array throws and
        // duplicates collapse.
        return new CompositeSubscription(subscriptions);
    }
}
