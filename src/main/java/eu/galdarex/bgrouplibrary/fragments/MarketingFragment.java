/*
 * Shows a carousel of marketing campaigns in a ViewPager, filled by a loader. onActivityCreated
 * registers the loader under loaderId in the fragment's own LoaderManagerImpl, onCreateLoader
 * supplies a MarketingLoader, and onLoadFinished either shows the retry button on error or fills
 * the pager adapter and shows the carousel. Retry clicks and a fresh network connection look the
 * loader up by loaderId in the loaderStore to restart it (onPreExecute) or cancel it (cancelLoad).
 * The view fields set in onCreateView are used by these callbacks, so they assume the view exists.
 */
package eu.galdarex.bgrouplibrary.fragments;

import app.ui3.MarketingLoader;
import app.ui3.MarketingPagerAdapter;

import app.common.GlobalCounter;
import app.common.CampaignLoadResult;

import loader.LoaderCallbacks;
import loader.LoaderManager;
import app.loader.LoaderInfo;
import loader.LoaderStore;
import loader.LoaderManagerImpl;

import loading.Loader;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.marketing.MarketingCampaignData;
import eu.galdarex.bgrouplibrary.data.marketing.MarketingCampaignList;
import eu.galdarex.bgrouplibrary.views.CustomProgressBar;
import eu.galdarex.bgrouplibrary.views.localization.ButtonLocalizable;
import eu.galdarex.bgrouplibrary.views.productdetail.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class MarketingFragment extends MasterFragment implements LoaderCallbacks<CampaignLoadResult> {

    private ViewPagerIndicator indicator;
    public ButtonLocalizable retry;
    public CustomProgressBar progress;
    private MarketingPagerAdapter adapter;
    /**
     * Taken from a process-wide counter when the instance is created, so each fragment gets a
     * distinct loader id; e.g. a counter at 4 gives this instance 5.
     */
    private final int loaderId = (int) GlobalCounter.instance.counter.incrementAndGet();
    public View carouselContainer;
    public MarketingCampaignList campaignList;
    private LoaderManagerImpl loaderManager;

    /**
     * The campaign loader lives in this fragment's own LoaderManagerImpl.
     */
    @Override
    public LoaderManager getLoaderManager() {
        // Created lazily on first use and reused, so initLoader and the later lookups all see the
        // same loaderStore.
        if (loaderManager == null) {
            loaderManager = new LoaderManagerImpl(this);
        }
        return loaderManager;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // savedInstanceState is passed as loader args, though onCreateLoader ignores them.
        getLoaderManager().initLoader(loaderId, savedInstanceState, this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View wrapper = inflater.inflate(R.layout.marketing_carousel, container, false);

        retry = wrapper.findViewById(R.id.category_retry_button);
        progress = wrapper.findViewById(R.id.spinner);
        final ViewPager viewPager = wrapper.findViewById(R.id.container);
        indicator = wrapper.findViewById(R.id.indicator);
        carouselContainer = wrapper.findViewById(R.id.carousel_container);

        // The child fragment manager makes the page fragments owned by this fragment.
        adapter = new MarketingPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        indicator.setupWithViewPager(viewPager);

        return wrapper;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The spinner starts hidden; only the loader result decides what becomes visible.
        progress.setVisibility(View.GONE);
        retry.setOnClickListener((view1) -> onRetryClicked(this, view1));
    }

    @Override
    public Loader<CampaignLoadResult> onCreateLoader(int id, Bundle args) {
        return new MarketingLoader(this, getContext());
    }

    @Override
    public void onLoadFinished(Loader<CampaignLoadResult> loader, CampaignLoadResult result) {
        progress.setVisibility(View.GONE);
        // On error campaignList is left unchanged, so an earlier list still counts in
        // onNetworkConnectionChanged.
        if (result.error != null) {
            carouselContainer.setVisibility(View.GONE);
            retry.setVisibility(View.VISIBLE);
        } else {
            campaignList = result.campaignList;
            carouselContainer.setVisibility(View.VISIBLE);
            List<MarketingCampaignData> campaigns = campaignList == null ? null : campaignList.getCampaigns();
            // The adapter's own list is cleared and refilled in place before notifyDataSetChanged;
            // a null list or null campaigns leave the pager empty.
            ArrayList items = adapter.items;
            items.clear();
            if (campaigns != null) {
                items.addAll(campaigns);
            }
            adapter.notifyDataSetChanged();


            // The indicator shows only for more than one campaign: 1 campaign gives GONE, 3 give
            // VISIBLE.
            indicator.setVisibility(campaignList != null && campaignList.getCampaigns() != null && campaignList.getCampaigns().size() > 1 ? View.VISIBLE : View.GONE);
            // Redraw and relayout so the visibility change takes effect on the indicator right
            // away.
            indicator.invalidate();
            indicator.requestLayout();
        }
    }

    public static void onRetryClicked(MarketingFragment marketingFragment, View view) {
        marketingFragment.reloadCampaigns(view);
    }

    /**
     * Hides both the carousel and the retry button; onLoadFinished shows one of them again when
     * the restarted load completes.
     */
    private void reloadCampaigns(View view) {
        carouselContainer.setVisibility(View.GONE);
        retry.setVisibility(View.GONE);
        // Find the loader registered under loaderId
        LoaderStore loaderStore = ((LoaderManagerImpl) getLoaderManager()).loaderStore;
        // The store may not be read while a loader is being created.
        if (loaderStore.creatingLoader) {
            throw new IllegalStateException("Called while creating a loader");
        }
        // Returns the entry that initLoader registered under this fragment's loaderId.
        LoaderInfo info = loaderStore.loaders.get(loaderId);
        Loader<CampaignLoadResult> loader = info != null ? info.loader : null;
        // Restarts loading on the registered loader; requires onActivityCreated to have run
        // initLoader first.
        loader.onPreExecute();
    }

    @Override
    public void onLoaderReset(Loader<CampaignLoadResult> loader) {
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected, boolean isReconnect) {
        // Acts only on a new connection, not a reconnect, and only when no campaigns are held: a
        // null list, null campaigns or an empty list.
        if (isConnected && !isReconnect && (campaignList == null || campaignList.getCampaigns() == null || campaignList.getCampaigns().isEmpty())) {
            // Find the loader registered under loaderId
            LoaderStore loaderStore = ((LoaderManagerImpl) getLoaderManager()).loaderStore;
            if (loaderStore.creatingLoader) {
                throw new IllegalStateException("Called while creating a loader");
            }
            LoaderInfo info = loaderStore.loaders.get(loaderId);
            Loader<CampaignLoadResult> loader = info != null ? info.loader : null;

            // The flags are set before cancelLoad so that the cancel runs with them in place.
            loader.allowCancel = true;
            loader.enabled = false;
            loader.cancelled = false;
            loader.cancelLoad();
        }
    }
}
