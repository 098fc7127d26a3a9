/*
 * Abstract base that shows up to three spinners, for cost center, cost object and purchase reason,
 * with adapters supplied by subclasses. Content comes from the cached CostCenterManagement in
 * NetPriceConfig, read in a posted handler message after the view is created, and from
 * costCenterLiveData values of the rest client. Both paths detach the spinner listeners, clear and
 * refill the adapters, and then attach the listeners again. The management's ksm level decides how
 * many spinner rows are visible, and onDataLoaded lets subclasses react after each fill.
 */
package eu.galdarex.bgrouplibrary.fragments;

import app.util.AppUtils;

import app.ui3.ResultObserver2;
import app.ui3.BaseCostCenterAdapter;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatSpinner;

import app.binding.ScreenContentBinding;
import app.common.MainApplication;
import util.ListUtils;
import account.NetPriceConfig;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.costcenter.CostCenter;
import eu.galdarex.bgrouplibrary.data.costcenter.CostCenterManagement;
import eu.galdarex.bgrouplibrary.data.costcenter.CostObject;
import eu.galdarex.bgrouplibrary.views.TextViewFont;

import java.util.List;

public abstract class CostCenterManagementFragment extends MasterFragment {
    private AppCompatSpinner costCenterSpinner;
    private AppCompatSpinner costObjectSpinner;
    private AppCompatSpinner purchaseReasonSpinner;

    protected BaseCostCenterAdapter costCenterAdapter;
    protected BaseCostCenterAdapter costObjectAdapter;
    protected BaseCostCenterAdapter purchaseReasonAdapter;

    /**
     * The three listeners are SpinnerSelectionListener instances over this fragment that differ
     * only in the index passed with it.
     */
    final AdapterView.OnItemSelectedListener costCenterItemClickListener = new SpinnerSelectionListener(this, 0);

    final AdapterView.OnItemSelectedListener costObjectItemClickListener = new SpinnerSelectionListener(this, 1);

    final AdapterView.OnItemSelectedListener purchaseReasonItemClickListener = new SpinnerSelectionListener(this, 2);

    /**
     * Read once in onCreateView to set clickability on all three spinners; subclasses can override
     * it.
     */
    public boolean isEditable() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Adapters are created here, before the view exists, because onCreateView attaches them to
        // the spinners.
        costCenterAdapter = createCostCenterAdapter();
        costObjectAdapter = createCostObjectAdapter();
        purchaseReasonAdapter = createPurchaseReasonAdapter();

        // This observer is bound to the fragment lifecycle with a ResultObserver2; onViewCreated
        // adds a second observer on the same live data bound to the view lifecycle.
        MainApplication.restClient.costCenterLiveData.observe(CostCenterManagementFragment.this, new ResultObserver2(this, 0));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cost_center_management, null, false);
        // i holds the id of the current lookup, so the exception at the end names the child that
        // was missing.
        int i = 2131427698;
        TextViewFont text1 = (TextViewFont) AppUtils.findChildViewById(view, i);
        if (text1 != null) {
            i = 2131427699;
            TextViewFont text2 = (TextViewFont) AppUtils.findChildViewById(view, i);
            if (text2 != null) {
                i = 2131427700;
                TextViewFont text3 = (TextViewFont) AppUtils.findChildViewById(view, i);
                if (text3 != null) {
                    i = 2131428233;
                    AppCompatSpinner textCost = (AppCompatSpinner) AppUtils.findChildViewById(view, i);
                    if (textCost != null) {
                        i = 2131428235;
                        AppCompatSpinner textComission = (AppCompatSpinner) AppUtils.findChildViewById(view, i);
                        if (textComission != null) {
                            i = 2131428237;
                            AppCompatSpinner textOrderId = (AppCompatSpinner) AppUtils.findChildViewById(view, i);
                            if (textOrderId != null) {
                                LinearLayout collapsingToolbarLayout;
                                LinearLayout linearLayout = collapsingToolbarLayout = (LinearLayout) view;

                                // Reached only when all six children exist; the root is used as a
                                // LinearLayout for the binding.
                                setViewBinding(new ScreenContentBinding(linearLayout, textCost, textComission, textOrderId, 5));

                                costCenterSpinner = textCost;
                                costObjectSpinner = textComission;
                                purchaseReasonSpinner = textOrderId;

                                costCenterSpinner.setClickable(isEditable());
                                costCenterSpinner.setAdapter(costCenterAdapter);

                                costObjectSpinner.setClickable(isEditable());
                                costObjectSpinner.setAdapter(costObjectAdapter);

                                purchaseReasonSpinner.setClickable(isEditable());
                                purchaseReasonSpinner.setAdapter(purchaseReasonAdapter);

                                // Listeners are attached only after each spinner has its adapter.
                                enableListeners();
                                return linearLayout;
                            }
                        }
                    }
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cache read is posted first; live data values then arrive through
        // onManagementReceived.
        load();

        MainApplication.restClient.costCenterLiveData.observe(getViewLifecycleOwner(), this::onManagementReceived);
    }

    private void disableListeners() {
        // Only the first spinner is null-checked, because onCreateView assigns all three together.
        if (costCenterSpinner != null) {
            costCenterSpinner.setOnItemSelectedListener(null);
            costObjectSpinner.setOnItemSelectedListener(null);
            purchaseReasonSpinner.setOnItemSelectedListener(null);
        }
    }

    private void enableListeners() {
        if (costCenterSpinner != null) {
            costCenterSpinner.setOnItemSelectedListener(costCenterItemClickListener);
            costObjectSpinner.setOnItemSelectedListener(costObjectItemClickListener);
            purchaseReasonSpinner.setOnItemSelectedListener(purchaseReasonItemClickListener);
        }
    }

    /**
     * Immediately reload the widget content from cached management.
     */
    public final void reloadFromCache() {
        updateUI((CostCenterManagement) NetPriceConfig.get("COST_CENTER_MANAGEMENT", CostCenterManagement.class, null));
    }

    public final void load() {
        // Handler() uses the calling thread's looper, so reloadFromCache runs on that thread after
        // the current message finishes.
        new Handler().post(this::reloadFromCache);
    }

    /**
     * Update the widget content with given cost code management.
     */
    private synchronized void updateUI(CostCenterManagement costCenterManagement) {
        // Listeners are detached while adapters are refilled and reattached afterwards, even when
        // the management is null and nothing changes.
        disableListeners();

        if (costCenterManagement != null) {
            onCostCenterManagement(costCenterManagement);
        }

        enableListeners();
    }

    private void onCostCenterManagement(CostCenterManagement costCenterManagement) {
        // The adapters are cleared even when management is inactive, which leaves empty spinners
        // and does not change row visibility.
        costCenterAdapter.clear();
        costObjectAdapter.clear();
        purchaseReasonAdapter.clear();

        if (costCenterManagement.isActive()) {
            // ksm sets how many rows show. For example, ksm 2 shows the cost center and cost
            // object rows and hides purchase reason. Only the cost center and purchase reason
            // adapters are filled here; cost objects are added by updateCostObjectAdapter.
            int ksm = costCenterManagement.getKsm();
            ((View) costCenterSpinner.getParent()).setVisibility((ksm >= 1) ? View.VISIBLE : View.GONE);
            if (ksm >= 1) {
                costCenterAdapter.setCostCenterManagement(costCenterManagement);
                costCenterAdapter.selectCurrent(costCenterSpinner);
            }
            ((View) costObjectSpinner.getParent()).setVisibility((ksm >= 2) ? View.VISIBLE : View.GONE);
            ((View) purchaseReasonSpinner.getParent()).setVisibility((ksm >= 3) ? View.VISIBLE : View.GONE);
            if (ksm >= 3) {
                purchaseReasonAdapter.setCostCenterManagement(costCenterManagement);
                purchaseReasonAdapter.selectCurrent(purchaseReasonSpinner);
            }
        }

        // Called for inactive management as well, after the adapters have been cleared.
        onDataLoaded(costCenterManagement);
    }

    /**
     * Called when any data are loaded into spinners.
     */
    public void onDataLoaded(CostCenterManagement costCenterManagement) {
    }

    /**
     * Performs the same steps as updateUI for live data values, but without the synchronized lock.
     */
    public void onManagementReceived(CostCenterManagement costCenterManagement) {
        disableListeners();
        if (costCenterManagement != null) {
            onCostCenterManagement(costCenterManagement);
        }
        enableListeners();
    }

    public abstract BaseCostCenterAdapter createCostCenterAdapter();
    public abstract BaseCostCenterAdapter createCostObjectAdapter();
    public abstract BaseCostCenterAdapter createPurchaseReasonAdapter();

    /**
     * Returns the index of the first cost object marked default, or 0 when none is marked or the
     * list is empty; for example, [A, B(default), C] gives 1.
     */
    public int getDefaultItem(List<CostObject> costObjects) {
        for (CostObject costObject : costObjects) {
            if (costObject.isDefaultCO()) {
                return costObjects.indexOf(costObject);
            }
        }

        return 0;
    }

    public void updateCostObjectAdapter(CostCenter costCenter) {
        // Clears the previous cost center's entries first; with an empty list the adapter stays
        // empty and the spinner selection is not changed.
        costObjectAdapter.clear();
        List<CostObject> costObjectList = costCenter.getCostObjects().getCostObjects();
        if (ListUtils.isNotEmpty(costObjectList)) {
            costObjectAdapter.addAll(costObjectList);

            int defaultItem = getDefaultItem(costObjectList);
            // The spinner and the adapter both receive the default index, so the shown entry and
            // the adapter's selected item agree.
            costObjectSpinner.setSelection(defaultItem);
            costObjectAdapter.setSelectedItem((CostObject) costObjectAdapter.getItem(defaultItem));
        }
    }

}
