/*
 * Builds the invoice filter option row: inflate creates the RelativeLayout root, and the private
 * constructor looks up its title, checkbox and marker by id through RequiredView.
 */
package app.params;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import app.binding.RequiredView;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.views.TextViewFacetValue;

/**
 * Binding of item_invoice_filter_option: an invoice filter option's text, its check mark and the
 * marker beside it.
 */
public final class ConsentSetupParams implements ViewBinding {
    @NonNull
    public final RelativeLayout root;
    @NonNull
    public final TextViewFacetValue title;
    @NonNull
    public final AppCompatImageView checkbox;
    @NonNull
    public final View marker;

    /**
     * Only inflate calls this, so the root is always the layout's RelativeLayout.
     */
    private ConsentSetupParams(@NonNull RelativeLayout root) {
        this.root = root;
        title = RequiredView.find(root, R.id.invoice_filter_option_title);
        checkbox = RequiredView.find(root, R.id.invoice_filter_option_checkbox);
        marker = RequiredView.find(root, R.id.invoice_filter_option_marker);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static ConsentSetupParams inflate(@NonNull LayoutInflater inflater) {
        // Inflated with a null parent and attachToRoot false. The caller attaches getRoot()
        // itself, and the root's layout attributes that need a parent are not applied here.
        return new ConsentSetupParams((RelativeLayout) inflater.inflate(R.layout.item_invoice_filter_option, null, false));
    }
}
