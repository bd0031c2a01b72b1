/*
 * Provides one shared Subscription that always reports itself unsubscribed and whose unsubscribe
 * does nothing.
 */
package app.subscription;

import rx.Subscription;

/**
 * Sentinel representing an unsubscribed Subscription.
 */
public enum UnsubscribedSentinel implements Subscription {
    INSTANCE;

    @Override
    public boolean isUnsubscribed() {
        return true;
    }

    @Override
    public void unsubscribe() {

    }
}
