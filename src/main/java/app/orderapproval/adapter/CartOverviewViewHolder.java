/*
 * Holder that passes its view up and leaves its cartOverview field null, since the constructor
 * never assigns it.
 */
package app.orderapproval.adapter;

import android.view.View;

import app.cart.bindings.ItemViewHolder;

import eu.galdarex.bgrouplibrary.views.cart.CartOverviewView;

public final class CartOverviewViewHolder extends ItemViewHolder {

    public CartOverviewView cartOverview;

    public CartOverviewViewHolder(View view) {
        super(view);
    }
}
