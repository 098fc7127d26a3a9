/*
 * Recycler row holder exposing a CartOverviewView field that the constructor leaves null for
 * callers to fill.
 */
package app.bookmarks;

import android.view.View;

import recycler.BaseViewHolder;

import eu.galdarex.bgrouplibrary.views.cart.CartOverviewView;

public final class CartOverviewViewHolder extends BaseViewHolder {
    public CartOverviewView cartOverview;

    public CartOverviewViewHolder(View itemView) {
        super(itemView);
    }
}
