/*
 * Inflates item_competitor_tooltip_page, or wraps an existing view through bind, and resolves the
 * page's image, title and text under its LinearLayout root in the constructor. It serves as one
 * page of the tooltip pager.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.R;

/**
 * Binding of item_competitor_tooltip_page: one tooltip page's image, title and text.
 */
public final class CompetitorTooltipPageBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView text;

    private CompetitorTooltipPageBinding(@NonNull LinearLayout root) {
        this.root = root;
        // The three lookups search only this page's root, so each page inflated for the pager gets
        // its own image, title and text views.
        image = RequiredView.find(root, R.id.competitor_tooltip_page_image);
        title = RequiredView.find(root, R.id.competitor_tooltip_page_title);
        text = RequiredView.find(root, R.id.competitor_tooltip_page_text);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static CompetitorTooltipPageBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // As in the dialog binding, attachToParent true makes inflate return the parent. The cast
        // in bind then applies to the parent instead of the page root.
        return bind(inflater.inflate(R.layout.item_competitor_tooltip_page, parent, attachToParent));
    }

    @NonNull
    public static CompetitorTooltipPageBinding bind(@NonNull View rootView) {
        return new CompetitorTooltipPageBinding((LinearLayout) rootView);
    }
}
