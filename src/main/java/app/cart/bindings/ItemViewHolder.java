/*
 * Shared base type for the two bulk-edit row holders.
 */
package app.cart.bindings;

import android.view.View;

import app.addresses.adapter.BaseItemViewHolder;

public abstract class ItemViewHolder extends BaseItemViewHolder {
    public ItemViewHolder(View row) {
        super(row);
    }
}
