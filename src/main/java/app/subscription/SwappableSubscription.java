package app.subscription;

import java.util.concurrent.atomic.AtomicReference;

import rx.Subscription;

public final class SwappableSubscription extends AtomicReference<Subscription> implements Subscription {

    /**
     * Atomically updates the current Subscription to the next Subscription and
     * unsubscribes the previous one.
     *
     * @param next the Subscription to set, null allowed
     * @return true if successful, false if this has been unsubscribed
     */
    public boolean replace(Subscription next) {
        // Retries until the swap wins the race; a lost compareAndSet means another thread changed
        // the value first.
        for (; ; ) {
            Subscription current = get();
            // Once unsubscribed, the incoming Subscription is unsubscribed at once so it is not
            // left running.
            if (current == UnsubscribedSentinel.INSTANCE) {
                if (next != null) {
                    next.unsubscribe();
                }
                return false;
            }
            // Only the thread whose swap succeeds unsubscribes the old value, so it is
            // unsubscribed exactly once.
            if (compareAndSet(current, next)) {
                if (current != null) {
                    current.unsubscribe();
                }
                return true;
            }
        }
    }

    @Override
    public boolean isUnsubscribed() {
        return get() == UnsubscribedSentinel.INSTANCE;
    }

    @Override
    public void unsubscribe() {
        Subscription current = get();
        if (current != UnsubscribedSentinel.INSTANCE) {
            // getAndSet hands the previous value to one thread only, so concurrent calls
            // unsubscribe it once.
            current = getAndSet(UnsubscribedSentinel.INSTANCE);
            if (current != null && current != UnsubscribedSentinel.INSTANCE) {
                current.unsubscribe();
            }
        }
    }
}
