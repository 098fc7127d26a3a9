package app.list;

import android.view.View;

import app.addresses.adapter.ActionClickListener;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton;

import recycler.BaseViewHolder;

/**
 * Holder of an ActionButtonItem row. A click on the button hands the item's id to the adapter.
 */
public final class ProgressButtonViewHolder extends BaseViewHolder {

    public final ListItemAdapter adapter;
    public final SimpleProgressButton button;
    /**
     * Set in onBindViewHolder and null until the holder is first bound.
     */
    public ActionButtonItem item;

    public ProgressButtonViewHolder(ListItemAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.button = (SimpleProgressButton) view.findViewById(R.id.simple_progress_button);
        button.setOnClickListener(new ActionClickListener(this, 5));
    }
}
