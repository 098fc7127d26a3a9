/*
 * Inflates dialog_competitor_tooltip, or wraps an existing view through bind. The constructor then
 * finds the close button, the pager and the tab indicator under the LinearLayout root. inflate
 * always delegates to bind, so both paths share one constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import eu.galdarex.bgrouplibrary.R;

/**
 * Binding of dialog_competitor_tooltip: the close button, the tooltip pages and their indicator.
 */
public final class CompetitorTooltipDialogBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final ImageButton closeButton;
    @NonNull
    public final ViewPager viewPager;
    @NonNull
    public final TabLayout viewPagerIndicator;

    private CompetitorTooltipDialogBinding(@NonNull LinearLayout root) {
        this.root = root;
        // All three lookups run under the root just stored, so the pager and its indicator come
        // from the same inflated dialog.
        closeButton = RequiredView.find(root, R.id.competitor_tooltip_close_button);
        viewPager = RequiredView.find(root, R.id.competitor_tooltip_view_pager);
        viewPagerIndicator = RequiredView.find(root, R.id.competitor_tooltip_view_pager_indicator);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static CompetitorTooltipDialogBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, LayoutInflater returns the parent instead of the tooltip's
        // root. bind then receives the parent, which must itself be a LinearLayout.
        return bind(inflater.inflate(R.layout.dialog_competitor_tooltip, parent, attachToParent));
    }

    @NonNull
    public static CompetitorTooltipDialogBinding bind(@NonNull View rootView) {
        // The cast is the only check here, and any other root type throws ClassCastException. The
        // lookups in the constructor then search this view.
        return new CompetitorTooltipDialogBinding((LinearLayout) rootView);
    }
}
