/*
 * Row tap action that selects the delivery mode at a fixed adapter position and then shows the
 * holder's check icon.
 */
package app.addresses.adapter;

import kotlin.jvm.functions.Function0;
import app.view.util.ViewHelpers;

public final class SelectDepotAction implements Function0<Object> {
    public final ShippingAdapter adapter;
    public final int position;
    public final SameDayDeliveryAddressesHolder holder;

    public SelectDepotAction(ShippingAdapter shippingAdapter, int i, SameDayDeliveryAddressesHolder sameDayDeliveryAddressesHolder) {
        this.adapter = shippingAdapter;
        this.position = i;
        this.holder = sameDayDeliveryAddressesHolder;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The position is the one captured when the row was bound; if the list changes before the
        // tap, it selects whatever mode now sits there.
        this.adapter.selectDeliveryMode(this.position);
        ViewHelpers.setVisible(this.holder.iconView);
        return null;
    }
}
