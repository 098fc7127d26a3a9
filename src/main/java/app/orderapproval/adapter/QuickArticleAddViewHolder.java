/*
 * Holder that only passes its view up, leaving the quickArticleAddView field null since the
 * constructor never assigns it.
 */
package app.orderapproval.adapter;

import android.view.View;

import app.cart.bindings.ItemViewHolder;

import eu.galdarex.bgrouplibrary.views.QuickArticleAddView;

public final class QuickArticleAddViewHolder extends ItemViewHolder {

    public QuickArticleAddView quickArticleAddView;

    public QuickArticleAddViewHolder(View view) {
        super(view);
    }
}
