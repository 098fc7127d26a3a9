package binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * The views of the scan report screen (layout scan_report_activity): its tabs and their pager.
 * tabCount is the number of pages the screen shows.
 */
public final class ScanReportBinding implements ViewBinding {
    public final LinearLayout root;
    public final TabLayout tabs;
    public final ViewPager pager;
    public final int tabCount;

    public ScanReportBinding(LinearLayout root, TabLayout tabs, ViewPager pager, int tabCount) {
        this.root = root;
        this.tabs = tabs;
        this.pager = pager;
        this.tabCount = tabCount;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
