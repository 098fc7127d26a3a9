/*
 * Holder for a filter row built around a spinner. The constructor looks up the container, label,
 * spinner, info button and divider once, so binding code can reach them as final fields. An id
 * missing from the layout leaves its field null.
 */
package app.product.adapter;

import android.view.View;

import eu.galdarex.bgrouplibrary.R;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSpinner;

import recycler.BaseViewHolder;

public final class FilterSpinnerViewHolder extends BaseViewHolder {
    public final AppCompatSpinner spinner;
    public final TextView label;
    public final LinearLayout container;
    public final AppCompatImageButton infoButton;
    public final View divider;

    public FilterSpinnerViewHolder(View view) {
        super(view);

        this.container = view.findViewById(R.id.filterContainer);
        this.label = view.findViewById(R.id.filterLabel);
        this.spinner = view.findViewById(R.id.spinner);
        this.infoButton = view.findViewById(R.id.filterInfo);
        this.divider = view.findViewById(R.id.filterDivider);
    }
}
