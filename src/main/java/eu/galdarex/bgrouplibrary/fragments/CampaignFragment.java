/*
 * Shows a carousel of marketing campaigns from a content page supplied by a DataProvider.
 * fetchData switches to a progress bar. onData then either fills the pager adapter and indicator
 * or hides the carousel and shows a retry button. Tapping retry, or a matching network change,
 * asks the provider to load again. The provider is set through setDataProvider and dropped in
 * onDestroyView, and every reload is skipped while it is null. campaignList keeps the last
 * non-empty result and decides whether a new connection triggers a reload.
 */
package eu.galdarex.bgrouplibrary.fragments;

import app.util.AppUtils;
import app.util.AppUtils2;
import util.ListUtils;
import app.view.util.ViewHelpers;

import app.binding.ChemicalDetailSectionBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import app.consent.ui.ClickDispatcher;
import app.scope.MultiDelegate;
import app.ui3.MarketingPagerAdapter2;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.cms.CmsContentPage;
import eu.galdarex.bgrouplibrary.data.cms.DataConsumer;
import eu.galdarex.bgrouplibrary.data.cms.DataProvider;
import eu.galdarex.bgrouplibrary.data.marketing.MarketingCampaignData;
import eu.galdarex.bgrouplibrary.data.marketing.MarketingCampaignList;
import eu.galdarex.bgrouplibrary.views.CustomProgressBar;
import eu.galdarex.bgrouplibrary.views.localization.ButtonLocalizable;
import eu.galdarex.bgrouplibrary.views.productdetail.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class CampaignFragment extends MasterFragment implements DataConsumer<CmsContentPage> {
    private MarketingPagerAdapter2 adapter;
    private View carouselContainer;
    /**
     * Null until setDataProvider runs and again after onDestroyView. Loads are skipped in both
     * cases.
     */
    private DataProvider dataProvider;
    /**
     * Replaced only when onData receives a non-empty campaign list. An empty or failed result
     * keeps the previous value.
     */
    private MarketingCampaignList campaignList;
    private ViewPagerIndicator indicator;
    private CustomProgressBar progress;
    private ButtonLocalizable retry;

    @Override
    public void fetchData() {
        // Only switches views; the load itself is started by whoever calls this.
        ViewHelpers.setVisible(this.progress);
        ViewHelpers.setGone(this.carouselContainer);
    }

    @Override
    public void hideRetry() {
        // Skipped when AppUtils2.isFragmentActive reports false.
        if (AppUtils2.isFragmentActive(this)) {
            ViewHelpers.setGone(this.retry);
        }
    }

    @Override
    public void onData(CmsContentPage contentPage) {
        // The progress bar is hidden on both the success path and the retry path.
        ViewHelpers.setGone(this.progress);
        // A null page or an empty campaign list falls through to the retry state at the end.
        if (contentPage != null && !ListUtils.isEmpty(contentPage.getCampaigns())) {
            ViewHelpers.setGone(this.retry);
            MarketingCampaignList marketingCampaignList = new MarketingCampaignList();
            this.campaignList = marketingCampaignList;
            marketingCampaignList.setCampaigns(contentPage.getCampaigns());
            ViewHelpers.setVisible(this.carouselContainer);
            MarketingPagerAdapter2 marketingPagerAdapter2 = this.adapter;
            List<MarketingCampaignData> campaigns = this.campaignList.getCampaigns();
            // The adapter's own list is cleared and refilled in place, then notifyDataSetChanged
            // tells the pager that its page count changed.
            ArrayList<MarketingCampaignData> arrayList = marketingPagerAdapter2.campaigns;
            arrayList.clear();
            // A null list leaves the adapter empty instead of failing in addAll.
            if (campaigns != null) {
                arrayList.addAll(campaigns);
            }
            marketingPagerAdapter2.notifyDataSetChanged();
            ViewHelpers.setVisibleOrGone(this.indicator, ListUtils.hasItems(this.campaignList.getCampaigns()));
            // Redraws and re-measures the indicator so it matches the new number of pages.
            this.indicator.invalidate();
            this.indicator.requestLayout();
            return;
        }
        // Failure state: only the retry button remains visible.
        ViewHelpers.setGone(this.carouselContainer);
        ViewHelpers.setVisible(this.retry);
    }

    // Entry point used by the external click listener class
    public static void forwardRetryClick(CampaignFragment fragment, View view) {
        fragment.onRetryClicked(view);
    }

    private void onRetryClicked(View view) {
        // Both the carousel and the retry button are hidden before the reload starts.
        ViewHelpers.setGone(this.carouselContainer);
        ViewHelpers.setGone(this.retry);
        DataProvider dataProvider = this.dataProvider;
        // Nothing happens if no provider was set or the view has already been destroyed.
        if (dataProvider != null) {
            dataProvider.loadData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Not attached to the container here; the fragment framework adds the returned view
        // itself.
        View inflate = layoutInflater.inflate(R.layout.fragment_campaign, viewGroup, false);
        // i tracks the ID being looked up, so the exception names the first missing view.
        int i = R.id.carouselContainer;
        ConstraintLayout constraintLayout = (ConstraintLayout) AppUtils.findViewByIdRecursive(inflate, R.id.carouselContainer);
        if (constraintLayout != null) {
            i = R.id.indicator;
            ViewPagerIndicator viewPagerIndicator = (ViewPagerIndicator) AppUtils.findViewByIdRecursive(inflate, R.id.indicator);
            if (viewPagerIndicator != null) {
                i = R.id.retry;
                ButtonLocalizable buttonLocalizable = (ButtonLocalizable) AppUtils.findViewByIdRecursive(inflate, R.id.retry);
                if (buttonLocalizable != null) {
                    i = R.id.campaignProgress;
                    CustomProgressBar customProgressBar = (CustomProgressBar) AppUtils.findViewByIdRecursive(inflate, R.id.campaignProgress);
                    if (customProgressBar != null) {
                        MultiDelegate multiDelegate = new MultiDelegate(customProgressBar, customProgressBar, 18);
                        i = R.id.viewPager;
                        ViewPager viewPager = (ViewPager) AppUtils.findViewByIdRecursive(inflate, R.id.viewPager);
                        if (viewPager != null) {
                            // Stores the binding through the base class; the views are then also
                            // kept in fields for the handlers.
                            setViewBinding(new ChemicalDetailSectionBinding((ConstraintLayout) inflate, constraintLayout, viewPagerIndicator, buttonLocalizable, multiDelegate, viewPager));
                            this.retry = buttonLocalizable;
                            this.progress = customProgressBar;
                            this.indicator = viewPagerIndicator;
                            this.carouselContainer = constraintLayout;
                            // Uses the child fragment manager, so the pager's pages are managed
                            // inside this fragment.
                            this.adapter = new MarketingPagerAdapter2(getChildFragmentManager());
                            viewPager.setAdapter(this.adapter);
                            // Links the indicator to the pager so it follows page changes.
                            this.indicator.setupWithViewPager(viewPager);
                            return inflate;
                        }
                    }
                }
            }
        }
        // Reached only when a required view was not found.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped together with the view, so retries and reconnects stop until a new provider is
        // set.
        this.dataProvider = null;
    }

    /**
     * Reloads only when isConnected is true, isReconnect is false and no campaigns are held yet.
     * With three campaigns already loaded, a change does nothing.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected, boolean isReconnect) {
        MarketingCampaignList marketingCampaignList;
        if (!isConnected || isReconnect || ((marketingCampaignList = this.campaignList) != null && !ListUtils.isEmpty(marketingCampaignList.getCampaigns()))) {
            return;
        }
        DataProvider dataProvider = this.dataProvider;
        if (dataProvider != null) {
            dataProvider.loadData();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Hidden until fetchData shows it.
        ViewHelpers.setGone(this.progress);
        this.retry.setOnClickListener(new ClickDispatcher(this, 15));
    }

    @Override
    public void setDataProvider(DataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }
}
