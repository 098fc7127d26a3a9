/*
 * Pager adapter with one page per campaign in items, each page fragment built fresh through
 * MarketingPageFragment.newInstance.
 */
package app.ui3;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import eu.galdarex.bgrouplibrary.data.marketing.MarketingCampaignData;
import eu.galdarex.bgrouplibrary.fragments.carousel.MarketingPageFragment;

import java.util.ArrayList;

public final class MarketingPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Must hold only MarketingCampaignData; after changing it, call notifyDataSetChanged so the
     * pager picks up the new count.
     */
    public final ArrayList items = new ArrayList<>();

    public MarketingPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, 0);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Fragment getItem(int i) {
        return MarketingPageFragment.newInstance((MarketingCampaignData) this.items.get(i));
    }
}
