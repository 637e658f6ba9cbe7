/*
 * Thread-safe container that groups RxJava subscriptions so they can be unsubscribed together. The
 * set is created lazily and guarded by synchronizing on this, while the volatile unsubscribed flag
 * lets most calls skip the lock once the container is finished. After unsubscribe the container
 * stays terminal: add and addAll unsubscribe incoming subscriptions at once instead of keeping
 * them. clear and remove unsubscribe whatever they take out but leave the container usable.
 */
package sylanix.sdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Subscription;
import rx.exceptions.Exceptions;

/**
 * A subscription container that handles multiple subscriptions and can be unsubscribed as a whole
 */
public final class CompositeSubscription implements Subscription {

    /**
     * Null until the first add and again after clear or unsubscribe; outside the constructors it
     * is only read or changed while holding the lock on this.
     */
    private Set<Subscription> subscriptions;
    private volatile boolean unsubscribed;

    public CompositeSubscription() {
    }

    public CompositeSubscription(final Subscription... subscriptions) {
        this.subscriptions = new HashSet<Subscription>(Arrays.asList(subscriptions));
    }

    @Override
    public boolean isUnsubscribed() {
        return unsubscribed;
    }

    public void add(final Subscription s) {
        // An already unsubscribed s is dropped without being stored.
        if (s.isUnsubscribed()) {
            return;
        }
        if (!unsubscribed) {
            synchronized (this) {
                // Checked a second time under the lock because unsubscribe may have run between
                // the unlocked read and acquiring the lock.
                if (!unsubscribed) {
                    if (subscriptions == null) {
                        subscriptions = new HashSet<Subscription>(4);
                    }
                    subscriptions.add(s);
                    return;
                }
            }
        }
        // call after leaving the synchronized block so we're not holding a lock while executing this
        s.unsubscribe();
    }

    public void addAll(final Subscription... subscriptions) {
        if (!unsubscribed) {
            synchronized (this) {
                if (!unsubscribed) {
                    if (this.subscriptions == null) {
                        // Sized to the argument count. Already unsubscribed entries are skipped,
                        // and an empty argument list leaves an empty set.
                        this.subscriptions = new HashSet<Subscription>(subscriptions.length);
                    }
                    for (Subscription s : subscriptions) {
                        if (!s.isUnsubscribed()) {
                            this.subscriptions.add(s);
                        }
                    }
                    return;
                }
            }
        }
        // call after leaving the synchronized block so we're not holding a lock while executing this
        for (Subscription s : subscriptions) {
            s.unsubscribe();
        }
    }

    public void remove(final Subscription s) {
        if (unsubscribed) {
            return;
        }
        boolean unsubscribe = false;
        synchronized (this) {
            if (unsubscribed || subscriptions == null) {
                return;
            }
            // Set.remove returns false for a subscription that is not held, so a subscription that
            // was never added is not unsubscribed.
            unsubscribe = subscriptions.remove(s);
        }
        if (unsubscribe) {
            // if we removed successfully we then need to call unsubscribe on it (outside of the lock)
            s.unsubscribe();
        }
    }

    public void clear() {
        if (unsubscribed) {
            return;
        }
        Set<Subscription> toUnsubscribe = null;
        synchronized (this) {
            if (unsubscribed || subscriptions == null) {
                return;
            } else {
                // The set is detached under the lock and unsubscribed outside it. Unlike
                // unsubscribe, the flag stays false, so later adds are still kept.
                toUnsubscribe = subscriptions;
                subscriptions = null;                
            }
        }
        unsubscribeAll(toUnsubscribe);
    }

    @Override
    public void unsubscribe() {
        if (!unsubscribed) {
            Set<Subscription> unsubscribe = null;
            synchronized (this) {
                if (unsubscribed) {
                    return;
                }
                unsubscribed = true;
                unsubscribe = subscriptions;
                subscriptions = null;
            }
            // we will only get here once
            unsubscribeAll(unsubscribe);
        }
    }
    
    /**
     * Unsubscribes every element even when some throw, collecting the throwables and rethrowing
     * them through Exceptions.throwIfAny once all have been tried; a null collection does nothing.
     */
    private static void unsubscribeAll(Collection<Subscription> subscriptions) {
        if (subscriptions == null) {
            return;
        }
        List<Throwable> es = null;
        for (Subscription s : subscriptions) {
            try {
                s.unsubscribe();
            } catch (Throwable e) {
                if (es == null) {
                    es = new ArrayList<Throwable>();
                }
                es.add(e);
            }
        }
        Exceptions.throwIfAny(es);
    }
    /**
     * True only while not unsubscribed and the set holds at least one entry; taking the lock gives
     * a consistent read of the set.
     */
    public boolean hasSubscriptions() {
        if (!unsubscribed) {
            synchronized (this) {
                return !unsubscribed && subscriptions != null && !subscriptions.isEmpty();
            }
        }
        return false;
    }
}
