/*
 * Binds the filter bar, which has a BgroupSearchView, a start-date text, a type-value text and an
 * image that clears the filter, all under a LinearLayout root. Only bind creates an instance, so
 * the caller supplies a tree that is already inflated; bind casts its root and the private
 * constructor resolves the four views by id once.
 */
package eu.galdarex.bgrouplibrary.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import app.binding.RequiredView;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.views.BgroupSearchView;
import eu.galdarex.bgrouplibrary.views.TextViewFont;

/**
 * Binding of bgroup_filter_view: the list filter bar's search field, its date and type values and
 * the button that clears the filter.
 */
public final class BgroupFilterViewBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final BgroupSearchView filterSearch;
    @NonNull
    public final TextViewFont filterStartDateText;
    @NonNull
    public final TextViewFont filterTypeValueText;
    @NonNull
    public final AppCompatImageView filterBarDecline;

    /**
     * The ids carry no layout prefix, so this lookup finds whichever views under this root use
     * these ids.
     */
    private BgroupFilterViewBinding(@NonNull LinearLayout root) {
        this.root = root;
        filterSearch = RequiredView.find(root, R.id.filter_search);
        filterStartDateText = RequiredView.find(root, R.id.filter_start_date_text);
        filterTypeValueText = RequiredView.find(root, R.id.filter_type_value_text);
        filterBarDecline = RequiredView.find(root, R.id.filter_bar_decline);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static BgroupFilterViewBinding bind(@NonNull View rootView) {
        // No inflate method exists; pass the root of an inflated filter bar. A root that is not a
        // LinearLayout throws ClassCastException.
        return new BgroupFilterViewBinding((LinearLayout) rootView);
    }
}
