/*
 * Holds a tabbed pager screen under a LinearLayout root, keeping the root and the ViewPager from
 * the views the caller passes. getRoot returns the root.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public final class TabPagerBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ViewPager pager;

    /**
     * Assigns the given views with no lookup or check.
     */
    public TabPagerBinding(@NonNull LinearLayout root, @NonNull TabLayout tabLayout,
            @NonNull ViewPager pager) {
        this.root = root;
        this.pager = pager;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

}
