/*
 * Holder for the express row. Its switch is not looked up here; ShippingAdapter assigns it after
 * inflating.
 */
package app.addresses.adapter;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

public final class ExpressViewHolder extends DeliveryModeBaseViewHolder {
    public SwitchCompat expressSwitch;

    public ExpressViewHolder(View view) {
        super(view);
    }
}
