/*
 * Holds the tabs and pager given to its public constructor, with no lookup by id; getRoot returns
 * the LinearLayout passed first.
 */
package binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding of the scan report screen: its tabs and pages.
 */
public final class ScanReportBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    /**
     * Exposed as passed; any linking of the tabs to the pager is left to the caller.
     */
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final ViewPager viewPager;
    public final int variant;

    /**
     * variant is stored exactly as passed; nothing in this class reads it.
     */
    public ScanReportBinding(@NonNull LinearLayout root, @NonNull TabLayout tabLayout, @NonNull ViewPager viewPager, int variant) {
        this.root = root;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.variant = variant;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
