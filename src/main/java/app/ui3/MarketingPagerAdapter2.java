/*
 * Pages through marketing campaigns and creates one MarketingPageFragment for each entry in the
 * public campaigns list. Callers fill that list directly. The page count follows its size, and
 * every entry must be MarketingCampaignData because getItem casts it.
 */
package app.ui3;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import eu.galdarex.bgrouplibrary.data.marketing.MarketingCampaignData;
import eu.galdarex.bgrouplibrary.fragments.carousel.MarketingPageFragment;

import java.util.ArrayList;

public final class MarketingPagerAdapter2 extends androidx.fragment.app.FragmentStatePagerAdapter {
   public final ArrayList campaigns = new ArrayList();

   public MarketingPagerAdapter2(FragmentManager fm) {
      super(fm, 0);
   }

   @Override
   public final int getCount() {
      return this.campaigns.size();
   }

   @Override
   public final Fragment getItem(int position) {
      return MarketingPageFragment.newInstance((MarketingCampaignData)this.campaigns.get(position));
   }
}
