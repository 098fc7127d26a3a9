package eu.galdarex.bgrouplibrary.fragments.checkout.cart;

import app.ui3.CostCenterItemListener;
import app.ui3.BaseCostCenterAdapter;
import app.ui3.PurchaseReasonAdapter;

import app.cart.bindings.CostCenterSpinnerAdapter;
import app.cart.bindings.CostObjectSpinnerAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.core.content.ContextCompat;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.costcenter.CostCenter;
import eu.galdarex.bgrouplibrary.data.costcenter.CostObject;
import eu.galdarex.bgrouplibrary.data.order.OrderEntryList;
import eu.galdarex.bgrouplibrary.fragments.CostCenterManagementFragment;

import java.lang.ref.WeakReference;
import java.util.List;

public class CartCostCenterManagementFragment extends CostCenterManagementFragment {

    /**
     * The cost center of the first entry in ORDER_ENTRIES, used to preselect a cost object. It is
     * null when that entry has none.
     */
    public CostCenter orderEntryCostCenter;

	/**
	 * Specialises cost center management for the cart overlay, and the three adapter factories
	 * work the same way. Each adapter gets a weak reference to the parent fragment when that
	 * parent implements CostCenterItemListener, so picks reach the parent without the adapter
	 * keeping it alive. onCreate takes the first order entry's cost center, and getDefaultItem
	 * uses it to preselect the matching cost object. onCreateView recolours the three section
	 * labels.
	 */
	@Override
	public BaseCostCenterAdapter createCostCenterAdapter() {
		BaseCostCenterAdapter costCenterAdapter = new CostCenterSpinnerAdapter(this, getContext());

		Fragment parentFragment = getParentFragment();
		if (parentFragment instanceof CostCenterItemListener) {
			// When the parent does not implement CostCenterItemListener, listenerReference is left
			// as the adapter set it and picks are not forwarded.
			costCenterAdapter.listenerReference = new WeakReference<>((CostCenterItemListener) parentFragment);
		}

		return costCenterAdapter;
	}

	@Override
	public BaseCostCenterAdapter createCostObjectAdapter() {
		BaseCostCenterAdapter costObjectAdapter = new CostObjectSpinnerAdapter(this, getContext());

		Fragment parentFragment = getParentFragment();
		if (parentFragment instanceof CostCenterItemListener) {
			costObjectAdapter.listenerReference = new WeakReference<>((CostCenterItemListener) parentFragment);
		}

		return costObjectAdapter;
	}

	@Override
	public BaseCostCenterAdapter createPurchaseReasonAdapter() {
		BaseCostCenterAdapter purchaseReasonAdapter = new PurchaseReasonAdapter(this, getContext());

		Fragment parentFragment = getParentFragment();
		if (parentFragment instanceof CostCenterItemListener) {
			purchaseReasonAdapter.listenerReference = new WeakReference<>((CostCenterItemListener) parentFragment);
		}

		return purchaseReasonAdapter;
	}

	@Override
	public boolean preventFragmentExitAnimation() {
		return true;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OrderEntryList orderEntries = (OrderEntryList) getArguments().getSerializable("ORDER_ENTRIES");
        // The ORDER_ENTRIES list must not be empty; only its first entry is used.
        orderEntryCostCenter = orderEntries.getOrderEntries().get(0).getCostCenter();
    }

    @Override
    public int getDefaultItem(List<CostObject> costObjects) {
        if (orderEntryCostCenter != null) {
            for (int i = 0; i < costObjectAdapter.getCount(); i++) {
                CostObject selectedCostObject = (CostObject) costObjectAdapter.getItem(i);
                if (selectedCostObject != null && selectedCostObject.getId().equals(orderEntryCostCenter.getCostObjectSelected().getId())) {
                    return i;
                }
            }
        }

        return super.getDefaultItem(costObjects);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // The superclass builds the view, and the three labels found in it are then set to
        // textPrimary. Each label ID must exist in that view.
        View view = super.onCreateView(inflater, container, savedInstanceState);


        TextView costCenterLabel = view.findViewById(R.id.bgroup_fragment_cost_center_management_cost_center_label);
        costCenterLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.textPrimary));

        TextView costObjectLabel = view.findViewById(R.id.bgroup_fragment_cost_center_management_cost_object_label);
        costObjectLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.textPrimary));

        TextView reasonLabel = view.findViewById(R.id.bgroup_fragment_cost_center_management_reason_label);
        reasonLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.textPrimary));

        return view;
    }
}
