/*
 * Binds the new-app-features screen, which holds a ViewPager of feature pages and a TabLayout used
 * as its page indicator, both under a LinearLayout root. inflate passes the new tree to bind,
 * which casts the root and calls the private constructor to store both views once.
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
 * Binding of activity_new_app_features: the pages of new features with their indicator.
 */
public final class ActivityNewAppFeaturesBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TabLayout indicator;
    @NonNull
    public final ViewPager pager;

    /**
     * Only the two views are resolved; attaching the indicator to the pager is done elsewhere.
     */
    private ActivityNewAppFeaturesBinding(@NonNull LinearLayout root) {
        this.root = root;
        indicator = RequiredView.find(root, R.id.activity_new_app_features_indicator);
        pager = RequiredView.find(root, R.id.activity_new_app_features_pager);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static ActivityNewAppFeaturesBinding inflate(@NonNull LayoutInflater inflater) {
        // The null parent means the inflated root comes back detached, without its layout_
        // attributes applied.
        return bind(inflater.inflate(R.layout.activity_new_app_features, null, false));
    }

    @NonNull
    public static ActivityNewAppFeaturesBinding bind(@NonNull View rootView) {
        // Throws ClassCastException when the root is not a LinearLayout.
        return new ActivityNewAppFeaturesBinding((LinearLayout) rootView);
    }
}
