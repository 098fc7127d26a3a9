/*
 * Binds the bookmark list screen: a TabLayout and a ViewPager found by id under a LinearLayout
 * root. inflate creates the tree and passes it to bind, whose cast feeds the private constructor
 * that stores both views once.
 */
package eu.galdarex.bgrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;

import app.binding.RequiredView;
import eu.galdarex.bgrouplibrary.R;

/**
 * Binding of activity_bookmark_list: the bookmark lists' tabs and their pager.
 */
public final class ActivityBookmarkListBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TabLayout tabs;
    @NonNull
    public final ViewPager pager;

    /**
     * Only the two views are resolved; connecting the tabs to the pager is left to whoever uses
     * the binding.
     */
    private ActivityBookmarkListBinding(@NonNull LinearLayout root) {
        this.root = root;
        tabs = RequiredView.find(root, R.id.activity_bookmark_list_tabs);
        pager = RequiredView.find(root, R.id.activity_bookmark_list_pager);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static ActivityBookmarkListBinding inflate(@NonNull LayoutInflater inflater) {
        // The layout is inflated without a parent, so its root is returned detached.
        return bind(inflater.inflate(R.layout.activity_bookmark_list, null, false));
    }

    @NonNull
    public static ActivityBookmarkListBinding bind(@NonNull View rootView) {
        // Casting fails with ClassCastException if the layout's root is not a LinearLayout.
        return new ActivityBookmarkListBinding((LinearLayout) rootView);
    }
}
