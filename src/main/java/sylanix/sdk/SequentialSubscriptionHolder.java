package sylanix.sdk;

import rx.Subscription;
import rx.internal.subscriptions.SequentialSubscription;

/**
 * Subscription that can hold one subscription and swap this atomically with
 * another subscription.
 *
 */
public final class SequentialSubscriptionHolder implements Subscription {
    /**
     * All lifecycle state lives in this SequentialSubscription. This class only adds the null
     * check in setSubscription.
     */
    final SequentialSubscription subscription;

    public SequentialSubscriptionHolder() {
    	subscription = new SequentialSubscription();
    }

    @Override
    public boolean isUnsubscribed() {
        return subscription.isUnsubscribed();
    }

    @Override
    public void unsubscribe() {
    	subscription.unsubscribe();
    }

    /**
     * Sets the underlying subscription to the specified subscription.
     *
     * @param s
     *            the new subscription
     *
     * @throws IllegalArgumentException
     *             if {@code s} is {@code null}
     */
    public void setSubscription(Subscription s) {
        // null is rejected here, before it reaches the wrapped subscription.
        if (s == null) {
            throw new IllegalArgumentException("Subscription can not be null");
        }
        // This replaces s without unsubscribing the old one, whereas SwitchableSubscription updates.
        subscription.replace(s);
    }

    /**
     * Gets the underlying subscription.
     *
     * @return the underlying subscription
     */
    public Subscription getSubscription() {
        return subscription.current();
    }
}
