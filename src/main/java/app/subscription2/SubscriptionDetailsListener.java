package app.subscription2;

import app.checkout.CheckoutAddressListener;
import app.checkout2.SelectionListener;
import eu.galdarex.bgrouplibrary.activities.subscription.SubscriptionDetailsActivity;
import eu.galdarex.bgrouplibrary.data.user.Address;

/**
 * Forwards address and selection callbacks to one subscription details activity. Address changes
 * are ignored; only a final address selection is applied.
 */
public final class SubscriptionDetailsListener implements SelectionListener, CheckoutAddressListener {
    public final SubscriptionDetailsActivity activity;

    public SubscriptionDetailsListener(SubscriptionDetailsActivity activity) {
        this.activity = activity;
    }

    // CheckoutAddressListener
    @Override
    public void onAddressChanged(Address address) {
    }

    @Override
    public void onAddressSelected(Address address) {
        activity.applyAddress(address);
    }

    // SelectionListener
    @Override
    public void onSelected(String name) {
        SubscriptionDetailsActivity.onSelectionChanged(activity, name);
    }
}
