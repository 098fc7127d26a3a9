/*
 * Supplies four page fragment classes to ViewPagerFragment and reports each page selection to
 * Firebase, together with that page's title.
 */
package eu.syvovia.bti.fragments;

import eu.syvovia.bti.R;
import eu.galdarex.bgrouplibrary.fragments.BaustellenFragment;
import eu.galdarex.bgrouplibrary.fragments.CmsContentPageFragment;
import eu.galdarex.bgrouplibrary.fragments.ViewPagerFragment;
import eu.galdarex.bgrouplibrary.fragments.categories.CategoryMainFragment;
import eu.galdarex.bgrouplibrary.fragments.myshop.CustomerMenuFragment;
import eu.galdarex.bgrouplibrary.tools.FirebaseTracking;

public class BtiViewPagerFragment extends ViewPagerFragment {
    @Override
    public Class[] getFragmentClasses() {
        // Array order defines page positions, e.g. position 2 is CategoryMainFragment.
        return new Class[]{CustomerMenuFragment.class, CmsContentPageFragment.class, CategoryMainFragment.class, BaustellenFragment.class};
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        CharSequence title = this.fragmentAdapter.getPageTitle(position);
        // A null title is sent as an empty string; a non-null title is cast, so it must be a
        // String.
        String titleText = title != null ? ((String) title).toString() : "";
        FirebaseTracking.trackEventFromResources(this.getContext(),
            R.string.firebase_event_type_menu_selection_48,
            R.string.firebase_event_entity_tab_59,
            R.string.firebase_event_activity_type_menu_39,
            titleText);
    }
}
