/*
 * Shared holder for delivery-mode rows. It looks up the title text view once at construction so
 * every subclass can set the row title.
 */
package app.addresses.adapter;

import android.view.View;

import eu.galdarex.bgrouplibrary.R;

import eu.galdarex.bgrouplibrary.views.TextViewFont;

public abstract class DeliveryModeBaseViewHolder extends BaseItemViewHolder {
    public final TextViewFont titleView;

    public DeliveryModeBaseViewHolder(View view) {
        super(view);
        this.titleView = (TextViewFont) view.findViewById(R.id.delivery_modes_list_title);
    }
}
