/*
 * Relays selection events to a SubscriptionDetailsActivity. A chosen address or name updates the
 * activity, while temporary address selection is ignored. Firing the trigger opens the shipping
 * address editor through a CallbackAdapter built on the same activity, so the activity must be
 * alive when any callback runs.
 */
package app.subscription2;

import app.address.adapter.CallbackAdapter;
import app.checkout.AddressSelectionListener;
import app.checkout2.SelectionListener;
import app.checkout2.Trigger;
import eu.galdarex.bgrouplibrary.activities.subscription.SubscriptionDetailsActivity;
import eu.galdarex.bgrouplibrary.data.user.Address;

public final class SubscriptionDetailsListener implements SelectionListener, AddressSelectionListener, Trigger {
    public final SubscriptionDetailsActivity activity;

    public SubscriptionDetailsListener(SubscriptionDetailsActivity activity) {
        this.activity = activity;
    }

    // AddressSelectionListener
    @Override
    public void onTemporaryAddressSelected(Address address) {
    }

    @Override
    public void onAddressSelected(Address address) {
        // Only a confirmed address reaches the activity; a temporary pick leaves the shown address
        // unchanged.
        activity.updateAddress(address);
    }

    // SelectionListener
    @Override
    public void onSelected(String name) {
        activity.updateName(name);
    }

    // Trigger: the address row's edit button opens the shipping address editor
    @Override
    public void fire() {
        new CallbackAdapter(activity, 0).showEditShippingAddress();
    }
}
