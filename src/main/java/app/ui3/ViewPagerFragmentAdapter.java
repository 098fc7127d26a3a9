/*
 * Pager adapter that builds each page from a class in pages and keeps the MasterFragment pages it
 * creates in fragments, indexed by position. getItem looks first in that list, then in the
 * fragment manager under the pager's tag, and only then instantiates the class; each new
 * MasterFragment page has its badge count observed with parentFragment as the lifecycle owner.
 * destroyItem observes the badge once more and clears the page's slot, so a later getItem must
 * find or create the page again.
 */
package app.ui3;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.listeners.ResultObserver;
import eu.galdarex.bgrouplibrary.fragments.MasterFragment;
import eu.galdarex.bgrouplibrary.fragments.ViewPagerFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public final class ViewPagerFragmentAdapter extends FragmentPagerAdapter {
    public final Context context;
    public final int containerId;
    /**
     * Index matches page position; positions not yet filled or already destroyed hold null.
     */
    public final ArrayList fragments = new ArrayList<>();
    public final FragmentManager fragmentManager;
    public final ViewPagerFragment fragment;
    /**
     * Classes of the pages, one per position; it must be set before the pager asks for the count.
     */
    public List pages;
    public final ViewPagerFragment parentFragment;
    /**
     * Registered on every badge count source in observeBadgeCount.
     */
    public final ResultObserver observer = new ResultObserver(this, 9);

    public ViewPagerFragmentAdapter(ViewPagerFragment viewPagerFragment, Context context, FragmentManager fragmentManager, int containerId, ViewPagerFragment parentFragment) {
        super(fragmentManager, 0);
        this.fragment = viewPagerFragment;
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.parentFragment = parentFragment;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        ArrayList list = fragments;
        // A position beyond the list has nothing cached, so only the superclass call runs.
        MasterFragment fragment2 = position < list.size() ? (MasterFragment) list.get(position) : null;
        if (fragment2 != null) {
            observeBadgeCount(fragment2);
            list.set(position, null);
        }
        super.destroyItem(container, position, object);
    }

    @Override
    public final int getCount() {
        return this.pages.size();
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        Optional optional;
        // May create and cache the page just to read its title; pages that are not a
        // MasterFragment get an empty title.
        Fragment fragment2 = getItem(i);
        if (fragment2 instanceof MasterFragment) {
            optional = Optional.of((MasterFragment) fragment2);
        } else {
            optional = Optional.empty();
        }
        return optional.isPresent() ? ((MasterFragment) optional.get()).getPageTitle() : "";
    }

    @Override
    public final Fragment getItem(int i) {
        Fragment fragment2 = getCachedFragment(i);
        if (fragment2 == null) {
            // FragmentPagerAdapter tags pages as android:switcher:<view id>:<item id>, so
            // containerId must be the pager's id; e.g. 5 and position 2 give android:switcher:5:2.
            // A page found this way is not added to the list.
            fragment2 = this.fragmentManager.findFragmentByTag("android:switcher:" + containerId + ":" + i);
        }
        if (fragment2 == null) {
            try {
                fragment2 = Fragment.instantiate(fragment.getContext(), ((Class) pages.get(i)).getName());
            } catch (Exception unused) {
                fragment2 = null;
            }

            if (fragment2 instanceof MasterFragment) {
                MasterFragment masterFragment = (MasterFragment) fragment2;
                ArrayList list = fragments;
                if (!list.contains(masterFragment)) {
                    // Pads with nulls up to the position; e.g. size 1 and position 3 add slots 1
                    // to 3, then slot 3 is filled.
                    while (list.size() <= i) {
                        list.add(null);
                    }
                    list.set(i, masterFragment);
                    observeBadgeCount(masterFragment);
                }
            }
        }
        if (fragment2 == null) {
            return new Fragment();
        }
        return fragment2;
    }

    public final Fragment getCachedFragment(int i) {
        ArrayList arrayList = this.fragments;
        if (arrayList.size() > i) {
            return (Fragment) arrayList.get(i);
        }
        return null;
    }

    public final void observeBadgeCount(MasterFragment masterFragment) {
        // Only pages reporting a badge are observed, and their count source gets the application
        // context.
        if (masterFragment.hasBadge()) {
            masterFragment.getPageBadgeCount(this.context.getApplicationContext()).observe(this.parentFragment, this.observer);
        }
    }
}
