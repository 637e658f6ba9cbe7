/*
 * Wraps RxJava's SequentialSubscription so that it holds one subscription at a time.
 */
package sylanix.sdk;

import rx.Subscription;
import rx.internal.subscriptions.SequentialSubscription;

/**
 * Subscription that can hold one subscription and swap this atomically with
 * another subscription.
 *
 */
public final class SwitchableSubscription implements Subscription {
    final SequentialSubscription subscription;
    public SwitchableSubscription() {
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
     * Rejects null, then hands s to SequentialSubscription.update, which unsubscribes the
     * previously held subscription; once this holder is unsubscribed, a new s is unsubscribed
     * instead of stored.
     */
    public void setSubscription(Subscription s) {
        if (s == null) {
            throw new IllegalArgumentException("Subscription can not be null");
        }
        subscription.update(s);
    }
    public Subscription getSubscription() {
        return subscription.current();
    }
}
