/*
 * Builds two lookup arrays at class load, one for each subscription enum, so a switch can turn a
 * constant's ordinal into a case label. Each table gives its three listed constants labels 1 to 3
 * in the order written here. Every other ordinal stays 0, which matches no label.
 */
package app.cart.checkout;

import eu.galdarex.bgrouplibrary.data.subscription.SubscriptionErrorStatus;
import eu.galdarex.bgrouplibrary.data.subscription.SubscriptionStatus;

// maps enum ordinals to switch case labels
public abstract class SubscriptionStatusSwitchMap {
    public static final int[] $SwitchMap$eu$bgroup$bgrouplibrary$data$subscription$SubscriptionStatus;
    public static final int[] $SwitchMap$eu$bgroup$bgrouplibrary$data$subscription$SubscriptionErrorStatus;

    static {
        int[] statusMap = new int[SubscriptionStatus.values().length];
        try {
            // Each entry has its own try, so a constant that is missing at runtime drops only that
            // entry instead of failing class initialization.
            statusMap[SubscriptionStatus.ACTIVE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            statusMap[SubscriptionStatus.PAUSED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            statusMap[SubscriptionStatus.INCOMPLETE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$eu$bgroup$bgrouplibrary$data$subscription$SubscriptionStatus = statusMap;
        int[] errorStatusMap = new int[SubscriptionErrorStatus.values().length];
        try {
            errorStatusMap[SubscriptionErrorStatus.TOOLOW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            errorStatusMap[SubscriptionErrorStatus.INVALIDCOSTCENTER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            errorStatusMap[SubscriptionErrorStatus.TERMS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$eu$bgroup$bgrouplibrary$data$subscription$SubscriptionErrorStatus = errorStatusMap;
    }
}
