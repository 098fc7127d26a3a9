/*
 * Shows a horizontal list of campaigns inside a TitleContentProgress and loads it through the
 * shared REST client. onCreateView builds the RecyclerView in code and adds a MarketingFragment
 * unless the arg.with.header argument is true; onActivityCreated then creates the adapter and
 * sends the first request. The same request is sent again on a search click, a department change,
 * login, logout, and a network change while the list is empty. Responses go to
 * saferResponseReceiver and item clicks go to onAdapterItemClickListener, while net price and user
 * changes only refresh the existing adapter.
 */
package eu.galdarex.bgrouplibrary.fragments;

import app.listeners.ScrollProgressListener;

import app.ui3.ResponseCallback;
import app.ui3.ActionDispatcher;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import recycler.RefreshableAdapter;

import com.hybris.mobile.lib.http.error.ErrorList;

import app.addresses.adapter.ItemAdapter;
import app.addresses.adapter.ItemListener;

import app.common.FragmentErrorReceiver;
import app.common.MainApplication;

import app.core2.ServiceRepository;

import urls.UrlBuilder;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.search.campaign.CampaignList;
import eu.galdarex.bgrouplibrary.data.user.Department;
import eu.galdarex.bgrouplibrary.tools.RequestParams;
import eu.galdarex.bgrouplibrary.views.BernerProgressBar;
import eu.galdarex.bgrouplibrary.views.TitleContentProgress;

public class StartFragment extends UserAwareFragment {

    /**
     * Null until onActivityCreated, so the callbacks that use it check for null first.
     */
    public ItemAdapter adapter;
    private RecyclerView recyclerView;
    public BernerProgressBar scrollProgressBar;
    public TitleContentProgress titleContentProgress;

    /**
     * The clicked view is ignored; any click simply reloads the campaigns.
     */
    public final View.OnClickListener onClickListener = (v)->handleSearchClick(v);

    private FragmentErrorReceiver saferResponseReceiver = new ResponseCallback(this, 6);

    private final ItemListener onAdapterItemClickListener = new ActionDispatcher(this, 7);

    /**
     * Static entry point that forwards the click to the given fragment's private handler.
     */
    public static void onSearchClicked(StartFragment fragment, View view) {
        fragment.handleSearchClick(view);
    }

    private void handleSearchClick(View v) {
        searchCampaign();
    }

    // Requests the campaign list; the answer goes to saferResponseReceiver.
    private void searchCampaign() {
        // No request is sent before onCreateView has found the progress view.
        if (titleContentProgress != null) {
            titleContentProgress.showTitleCentered();
            ServiceRepository restClient = MainApplication.restClient;
            FragmentErrorReceiver receiver = this.saferResponseReceiver;
            // Declares CampaignList as the expected response type and ErrorList as the error type.
            RequestParams params = new RequestParams(15, CampaignList.class, ErrorList.class);
            Context context = restClient.context;
            String path = context.getString(R.string.path_campaigns);
            // Sends a GET request tagged campaign, with a URL built from the campaigns path string
            // and the client's locale settings.
            restClient.sendRequest(receiver, params, false, "campaign",
                    UrlBuilder.buildUrlWithFormat(context, restClient.localeSettings, path),
                    null, null, "GET", null, null);
        }
    }

    @Override
    public String getPageTitleKey() {
        return "tab_bar_recommendations";
    }

    @Override
    public int getTrackingScreenName() {
        return R.string.ga_global_screen_recommendations;
    }

    public void hideContent() {
        // Both views are assigned in onCreateView, so this must not be called before it.
        titleContentProgress.setVisibility(View.GONE);
        scrollProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter needs the activity and the recycler built in onCreateView, so it is created
        // here and the first search follows it.
        final ProductListAdapter productListAdapter = new ProductListAdapter(this, getActivity(), onAdapterItemClickListener);
        adapter = productListAdapter;
        recyclerView.setAdapter(productListAdapter);
        searchCampaign();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_products_start, container, false);
        titleContentProgress = v.findViewById(R.id.titleContentProgress);
        // Built in code and handed to titleContentProgress as its content, spanning the full width
        // with a wrapped height.
        recyclerView = new RecyclerView(v.getContext(), null);
        recyclerView.setHorizontalScrollBarEnabled(true);
        titleContentProgress.setContentView(recyclerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        recyclerView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
        scrollProgressBar = v.findViewById(R.id.progressBar);
        recyclerView.addOnScrollListener(new ScrollProgressListener(this, 1));
        // Without arguments the marketing fragment is added as well; replace keeps at most one of
        // them in the container when the view is rebuilt.
        if (getArguments() == null || !getArguments().getBoolean("arg.with.header")) {
            FragmentManager manager = getChildFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.fragment_container, new MarketingFragment());
            transaction.commit();
        }
        return v;
    }

    @Override
    public void onDepartmentChanged(Department department) {
        super.onDepartmentChanged(department);
        searchCampaign();
    }

    @Override
    public void onDestroy() {
        // After this point a request would carry a null receiver.
        saferResponseReceiver = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Detaches the layout manager; a new RecyclerView and a new manager are built on every
        // onCreateView.
        recyclerView.setLayoutManager(null);
        super.onDestroyView();
    }

    @Override
    public void onLogin() {
        searchCampaign();
    }

    @Override
    public void onLogout() {
        searchCampaign();
    }

    @Override
    public void onNetworkConnectionChanged(boolean connected, boolean changed) {
        ItemAdapter itemAdapter = adapter;
        // Runs on every change, connected or not, but reloads only an empty list; before the
        // adapter exists nothing happens.
        if (itemAdapter != null && itemAdapter.getItemCount() == 0) {
            titleContentProgress.showLoading();
            searchCampaign();
        }
    }

    @Override
    public void onUseNetPriceChanged() {
        RefreshableAdapter itemAdapter = adapter;
        if (itemAdapter != null) {
            // Refreshes the shown items in place instead of sending a new request.
            itemAdapter.refresh();
        }
    }

    @Override
    public void onUserChanged() {
        super.onUserChanged();
        RefreshableAdapter itemAdapter = adapter;
        if (itemAdapter != null) {
            itemAdapter.refresh();
        }
    }
}
