/*
 * Wraps an inflated filter-group row and keeps its four child views as final fields, looked up
 * once at construction. The static inflate builds the row with no parent, and the private
 * constructor resolves each child by id through RequiredView.find.
 */
package app.filter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import app.binding.RequiredView;
import eu.galdarex.bgrouplibrary.R;

/**
 * Binding of item_invoice_filter_group: an invoice filter group's title, the count of its chosen
 * options, the expand arrow and the divider below.
 */
public final class InfoBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView count;
    @NonNull
    public final AppCompatImageView arrow;
    @NonNull
    public final View divider;

    /**
     * Private, so inflate is the only way to get a binding.
     */
    private InfoBinding(@NonNull RelativeLayout root) {
        this.root = root;
        title = RequiredView.find(root, R.id.invoice_filter_group_title);
        count = RequiredView.find(root, R.id.invoice_filter_group_count);
        arrow = RequiredView.find(root, R.id.invoice_filter_group_arrow);
        divider = RequiredView.find(root, R.id.invoice_filter_group_divider);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static InfoBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root's layout_ attributes are not applied, and the cast holds
        // only if the layout's root element is a RelativeLayout.
        return new InfoBinding((RelativeLayout) inflater.inflate(R.layout.item_invoice_filter_group, null, false));
    }
}
