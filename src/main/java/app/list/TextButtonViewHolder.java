/*
 * Holds the views of one text-button row. The constructor finds the button by id and attaches a
 * single click listener, built with this holder, to the whole row. The adapter stores the bound
 * item in item during binding.
 */
package app.list;

import android.view.View;

import recycler.BaseViewHolder;

import app.addresses.adapter.ActionClickListener;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.views.localization.ImageButtonLocalizable;

public final class TextButtonViewHolder extends BaseViewHolder {

    public final ImageButtonLocalizable button;
    public final ListItemAdapter adapter;
    public TextButtonItem item;

    public TextButtonViewHolder(ListItemAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.button = (ImageButtonLocalizable) view.findViewById(R.id.textButtonView);
        view.setOnClickListener(new ActionClickListener(this, 6));
    }

}
