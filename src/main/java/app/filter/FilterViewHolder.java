/*
 * Holds the views and state of one filter row: its container, facet value text, check icon, its
 * selection and whether it is checked.
 */
package app.filter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import eu.galdarex.bgrouplibrary.data.order.FilterSelection;
import eu.galdarex.bgrouplibrary.views.TextViewFacetValue;

public final class FilterViewHolder {
    public View container;
    public TextViewFacetValue valueView;
    public FilterSelection selection;
    public boolean checked;
    public AppCompatImageView checkIcon;
}
