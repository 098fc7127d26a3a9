/*
 * Holder for a service option row. The constructor does not set the view binding, so it must be
 * assigned before any code reads it.
 */
package app.product.adapter;

import android.view.View;

import eu.galdarex.bgrouplibrary.databinding.LayoutServiceOptionRowBinding;

import recycler.BaseViewHolder;

public final class OptionViewHolder extends BaseViewHolder {
    public LayoutServiceOptionRowBinding viewBinding;

    public OptionViewHolder(View view) {
        super(view);
    }
}
