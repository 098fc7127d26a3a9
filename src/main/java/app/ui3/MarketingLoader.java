/*
 * Background task that fetches the marketing campaign list for a fragment and switches the
 * fragment's loading views around the request. onPreExecute swaps the carousel and retry views for
 * the progress view, onCancelled repeats that while no campaigns are loaded, and doInBackground
 * performs a GET and packs either the list or the thrown exception into a CampaignLoadResult.
 */
package app.ui3;

import android.content.Context;
import android.view.View;

import app.common.CampaignLoadResult;
import app.common.MainApplication;
import app.core2.AbstractUserSession;
import app.task.BackgroundTask;
import util.ListUtils;
import app.util3.CommonUtils;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.marketing.MarketingCampaignList;
import eu.galdarex.bgrouplibrary.fragments.MarketingFragment;
import http.HttpClient;

public final class MarketingLoader extends BackgroundTask {
    public final MarketingFragment fragment;

    public MarketingLoader(MarketingFragment marketingFragment, Context context) {
        super(context);
        this.fragment = marketingFragment;
    }

    @Override
    public final void onPreExecute() {
        MarketingFragment marketingFragment = this.fragment;
        // Views are touched only while the fragment is visible; the superclass call runs either
        // way.
        if (marketingFragment.isVisible()) {
            marketingFragment.carouselContainer.setVisibility(View.GONE);
            marketingFragment.retry.setVisibility(View.GONE);
            marketingFragment.progress.setVisibility(View.VISIBLE);
        }
        super.onPreExecute();
    }

    @Override
    public final void onCancelled() {
        MarketingFragment marketingFragment = this.fragment;
        // A null list and a list with no campaigns both count as nothing loaded, so the loading
        // state is shown again.
        if (marketingFragment.campaignList == null || ListUtils.isEmpty(marketingFragment.campaignList.getCampaigns())) {
            onPreExecute();
        }
    }

    @Override
    public final Object doInBackground() {
        CampaignLoadResult campaignLoadResult = new CampaignLoadResult();
        try {
            Class<MarketingCampaignList> cls = MarketingCampaignList.class;
            AbstractUserSession abstractUserSession = MainApplication.restClient;
            Context context = abstractUserSession.context;
            String url = context.getString(R.string.path_marketing_campaigns);
            // The URL is the path resource formatted with the session's locale settings; the
            // request is a GET tagged campaign.
            campaignLoadResult.campaignList = (MarketingCampaignList) HttpClient.executeRequest(cls, CommonUtils.buildUrlWithFormat(context, abstractUserSession.localeSettings, url, null), null, "GET", "campaign");
            return campaignLoadResult;
        } catch (Exception exception) {
            campaignLoadResult.error = exception;
            return campaignLoadResult;
        }
    }
}
