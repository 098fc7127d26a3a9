/*
 * Binds the chemical list screen: an included search row, a TabLayout, and a ViewPager inside a
 * SwipeRefreshLayout, all under a RelativeLayout root. Only bind creates an instance; the private
 * constructor resolves the views by id and wraps the search row in its own
 * ChemicalSearchItemBinding, so callers reach its fields as searchItemRoot.etSearch and so on.
 */
package eu.galdarex.bgrouplibrary.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.binding.RequiredView;
import eu.galdarex.bgrouplibrary.R;

/**
 * Binding of fragment_chemical_list_with_risk_assessment: the search bar and the page tabs over the
 * refreshable pager of chemical lists.
 */
public final class FragmentChemicalListWithRiskAssessmentBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;
    @NonNull
    public final ChemicalSearchItemBinding searchItemRoot;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final ViewPager viewPager;

    /**
     * The nested binding is built first, so a failure in the search row surfaces before the tab
     * and pager lookups run.
     */
    private FragmentChemicalListWithRiskAssessmentBinding(@NonNull RelativeLayout root) {
        this.root = root;
        // The included row's root is found by id and handed to ChemicalSearchItemBinding.bind,
        // which casts it to LinearLayout and resolves its seven children.
        searchItemRoot = ChemicalSearchItemBinding.bind(RequiredView.find(root, R.id.search_item_root));
        tabLayout = RequiredView.find(root, R.id.tab_layout);
        swipeRefreshLayout = RequiredView.find(root, R.id.swipe_refresh_layout);
        viewPager = RequiredView.find(root, R.id.view_pager);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static FragmentChemicalListWithRiskAssessmentBinding bind(@NonNull View rootView) {
        // Expects an inflated tree; a root other than RelativeLayout throws ClassCastException.
        return new FragmentChemicalListWithRiskAssessmentBinding((RelativeLayout) rootView);
    }
}
