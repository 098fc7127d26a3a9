/*
 * Holder for the plain delivery-mode row. It adds the icon view that ShippingAdapter shows when
 * the row's mode is selected and hides otherwise.
 */
package app.addresses.adapter;

import android.view.View;

import eu.galdarex.bgrouplibrary.R;

import androidx.appcompat.widget.AppCompatImageView;

public class DeliveryModeViewHolder extends DeliveryModeBaseViewHolder {
    public final AppCompatImageView iconView;

    public DeliveryModeViewHolder(View view) {
        super(view);
        this.iconView = (AppCompatImageView) view.findViewById(R.id.delivery_modes_list_icon);
    }
}
