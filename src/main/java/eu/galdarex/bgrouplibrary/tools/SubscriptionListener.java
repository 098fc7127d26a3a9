/*
 * Notified when a subscription is made and when a subscription changes for a given locale key.
 */
package eu.galdarex.bgrouplibrary.tools;

import eu.galdarex.bgrouplibrary.data.subscription.Subscription;

public interface SubscriptionListener {
    void onSubscribed(Subscription subscription);
    void onSubscriptionChanged(String localeKey, Subscription subscription);
}
