/*
 * Hosts the tab pages in a view pager tied to the main activity's TabLayout. onCreate reads the
 * saved tab index from NetPriceConfig, onCreateView builds the adapter from getFragmentClasses,
 * onViewCreated links the tabs and selects the saved tab, and onPause stores the current selection
 * again. Login and logout are forwarded to each page the adapter has cached, page changes send a
 * screen view and tell content pages whether they are selected, and the first tab carries a count
 * badge. onDestroy detaches the badge observers before the page list is cleared.
 */
package eu.galdarex.bgrouplibrary.fragments;

import app.ui3.ViewPagerFragmentAdapter;
import account.NetPriceConfig;
import app.ui4.ShortcutActivity;
import viewbinding.ViewBindingHolder;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.badge.BadgeDrawable;

import com.google.android.material.tabs.TabLayout;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.fragments.categories.CategoryMainFragment;
import eu.galdarex.bgrouplibrary.fragments.myshop.CustomerMenuFragment;
import eu.galdarex.bgrouplibrary.tools.FirebaseTracking;
import eu.galdarex.bgrouplibrary.views.BgroupViewPager;

import java.util.ArrayList;
import java.util.Arrays;

public class ViewPagerFragment extends MasterFragment implements ViewPager.OnPageChangeListener {

    /**
     * Null until onCreateView runs; the lifecycle and login methods dereference it, so they need
     * the view to exist.
     */
    protected ViewPagerFragmentAdapter fragmentAdapter;
    private BgroupViewPager viewPager;
    public TabLayout tabLayout;
    private int tabIndex;

    /**
     * Subclasses override this to change the pages; array order is tab order, here two pages.
     */
    @SuppressWarnings("rawtypes")
    public Class[] getFragmentClasses() {
        return new Class[] {CmsContentPageFragment.class, CategoryMainFragment.class};
    }

    @Override
    public MasterFragment getCurrentFragment() {
        // Asks the selected page for its own current fragment, falling back to the base result
        // when that page is not a MasterFragment.
        Fragment f = fragmentAdapter.getItem(viewPager.getCurrentItem());
        if (f instanceof MasterFragment) {
            return ((MasterFragment) f).getCurrentFragment();
        }
        return super.getCurrentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is kept across configuration changes, so onCreate does not run again for
        // it.
        setRetainInstance(true);
        // With nothing stored the second tab, index 1, is selected.
        tabIndex = (Integer) NetPriceConfig.get("TAB_INDEX", int.class, 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_view_pager, container, false);
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        BgroupViewPager viewPager = (BgroupViewPager) rootView;
        setViewBinding(new ViewBindingHolder(viewPager, viewPager, 17));
        this.viewPager = viewPager;
        fragmentAdapter = new ViewPagerFragmentAdapter(this, getContext(), getChildFragmentManager(),
                viewPager.getId(), this);
        fragmentAdapter.pages = Arrays.asList(getFragmentClasses());
        viewPager.setAdapter(fragmentAdapter);
        // The offscreen limit equals the page count, so no page is destroyed as the user swipes
        // between them.
        viewPager.setOffscreenPageLimit(fragmentAdapter.pages.size());
        viewPager.addOnPageChangeListener(this);
        return viewPager;
    }

    @Override
    public void onDestroy() {
        ViewPagerFragmentAdapter fragmentAdapter = this.fragmentAdapter;
        if (fragmentAdapter != null) {
            // Each page's badge LiveData drops the adapter's observer before the list is cleared,
            // so no observer outlives the pages.
            ArrayList<MasterFragment> pages = fragmentAdapter.fragments;
            for (MasterFragment page : pages) {
                if (page != null && page.hasBadge() && page.getPageBadgeCount(fragmentAdapter.context.getApplicationContext()) != null) {
                    page.getPageBadgeCount(fragmentAdapter.context.getApplicationContext()).removeObserver(fragmentAdapter.observer);
                }
            }
            pages.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A returning screen reports the page that is already showing, since onPageSelected does
        // not fire for it.
        sendPageView(viewPager.getCurrentItem());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The main activity must be a ShortcutActivity, or the cast throws.
        tabLayout = ((ShortcutActivity) getMainActivity()).tabLayout;
        tabLayout.setupWithViewPager(viewPager);
        // A null count removes any badge and sets the tab icons.
        styleTabs(tabLayout, null);
        // A saved index past the last tab gives a null tab, and then no tab is selected here.
        TabLayout.Tab tab = tabLayout.getTabAt(tabIndex);
        if (tab != null) {
            TabLayout parent = tab.parent;
            if (parent == null) {
                throw new IllegalArgumentException("Tab not attached to a TabLayout");
            }
            parent.selectTab(tab, true);
        }
    }

    /**
     * Returns page 0 only when it is a CustomerMenuFragment; any exception from the adapter also
     * yields null.
     */
    private CustomerMenuFragment getCustomerMenuFragment() {
        try {
            Fragment fragment = fragmentAdapter.getItem(0);
            if (fragment instanceof CustomerMenuFragment) {
                return (CustomerMenuFragment) fragment;
            }
        } catch (Exception e) {
            // ignore
        }
        return null;
    }

    /**
     * Returns page 1 only when it is a CmsContentPageFragment, and null on any exception.
     */
    public CmsContentPageFragment getCmsContentPageFragment() {
        try {
            Fragment fragment = fragmentAdapter.getItem(1);
            if (fragment instanceof CmsContentPageFragment) {
                return (CmsContentPageFragment) fragment;
            }
        } catch (Exception e) {
            // ignore
        }
        return null;
    }

    @Override
    public void onLogin() {
        // Pages not created yet come back as null and fail the instanceof test, so they are
        // skipped.
        for (int i = 0; i < fragmentAdapter.pages.size(); i++) {
            Fragment f = fragmentAdapter.getCachedFragment(i);
            if (f instanceof MasterFragment) {
                ((MasterFragment) f).onLogin();
            }
        }
        // The badge observer is set up again once the user has logged in.
        setCustomerMenuPageBadgeCount();
    }

    @Override
    public void onLogout() {
        for (int i = 0; i < fragmentAdapter.pages.size(); i++) {
            Fragment f = fragmentAdapter.getCachedFragment(i);
            if (f instanceof MasterFragment) {
                ((MasterFragment) f).onLogout();
            }
        }
        // Restyling with no count removes the first tab's badge.
        styleTabs(tabLayout, null);
    }

    public void setCustomerMenuPageBadgeCount() {
        CustomerMenuFragment f = getCustomerMenuFragment();
        if (f != null) {
            fragmentAdapter.observeBadgeCount(f);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        sendPageView(position);
        informSelectionContentPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void sendPageView(int position) {
        Fragment f = fragmentAdapter.getCachedFragment(position);
        // A screen name of 0 means the page has none, and nothing is tracked then or while
        // detached.
        if (f instanceof MasterFragment &&
                ((MasterFragment) f).getTrackingScreenName() != 0 &&
                getActivity() != null) {
            FirebaseTracking.setScreenFromResource(getContext(), getActivity(),
                ((MasterFragment) f).getTrackingScreenName());
        }
    }

    private void informSelectionContentPage(int position) {
        Fragment f = fragmentAdapter.getCachedFragment(position);
        // Choosing a content page marks only that page selected; choosing any other page marks
        // every cached content page unselected.
        if (f instanceof CmsContentPageFragment) {
            ((CmsContentPageFragment) f).isFragmentSelected(true);
        } else {
            ArrayList<MasterFragment> arrayList = fragmentAdapter.fragments;
            for (MasterFragment page : arrayList) {
                if (page instanceof CmsContentPageFragment) {
                    ((CmsContentPageFragment) page).isFragmentSelected(false);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved on pause so the next onCreate restores the same tab. A retained instance skips
        // onCreate, so the field is updated too.
        tabIndex = tabLayout.getSelectedTabPosition();
        NetPriceConfig.put(tabIndex, "TAB_INDEX");
    }

    public void styleTabs(TabLayout tabs, Integer shoppingCartItems) {
        TabLayout.Tab tab = tabs.getTabAt(0);
        // Null or zero removes the badge; other counts show a badge, with negatives clamped, so -3
        // shows 0.
        if (shoppingCartItems != null && shoppingCartItems != 0) {
            if (tab != null) {
                tab.setIcon(R.drawable.ic_tab_customer_menu);
                BadgeDrawable badge = tab.getOrCreateBadge();
                Context context = tabs.getContext();
                badge.setBackgroundColor(ContextCompat.getColor(context, R.color.tab_badge_background));
                badge.setBadgeTextColor(ContextCompat.getColor(context, R.color.tab_badge_text));
                badge.setNumber(Math.max(0, shoppingCartItems));
            }
        } else if (tab != null) {
            tab.setIcon(R.drawable.ic_tab_customer_menu);
            // Removing the badge lets getOrCreateBadge build a new one for the next count.
            tab.removeBadge();
        }
        // Tabs that do not exist are skipped; with the two default pages only tabs 0 and 1 get
        // icons.
        tab = tabs.getTabAt(1);
        if (tab != null) {
            tab.setIcon(R.drawable.ic_tab_recommendations);
        }
        tab = tabs.getTabAt(2);
        if (tab != null) {
            tab.setIcon(R.drawable.ic_tab_category);
        }
        tab = tabs.getTabAt(3);
        if (tab != null) {
            tab.setIcon(R.drawable.ic_tab_easy_access);
        }
    }
}
