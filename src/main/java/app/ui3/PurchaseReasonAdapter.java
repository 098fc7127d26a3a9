/*
 * Purchase reason spinner adapter that runs in one of two modes set by the constructor. Mode 0
 * fills from the management data only when a default purchase reason exists and preselects that
 * default by id; mode 1 always fills from the data and preselects the reason held by the cart
 * fragment's order entry cost center. In both modes setCostCenterManagement caches the reason list
 * before the base class calls populate, and selectCurrent falls back to the first row when nothing
 * matches.
 */
package app.ui3;

import android.content.Context;

import androidx.appcompat.widget.AppCompatSpinner;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.costcenter.CostCenter;
import eu.galdarex.bgrouplibrary.data.costcenter.CostCenterManagement;
import eu.galdarex.bgrouplibrary.data.costcenter.PurchaseReason;
import eu.galdarex.bgrouplibrary.fragments.checkout.cart.CartCostCenterManagementFragment;

import java.util.List;

public final class PurchaseReasonAdapter extends BaseCostCenterAdapter {

    public final int mode;
    /**
     * Mode 0 stores the default PurchaseReason here and mode 1 the
     * CartCostCenterManagementFragment; selectCurrent casts it accordingly.
     */
    public Object source;
    public List purchaseReasons;

    // Constructor kind 0
    public PurchaseReasonAdapter(Context context) {
        super(context);
        this.mode = 0;
    }

    // Constructor kind 1
    public PurchaseReasonAdapter(CartCostCenterManagementFragment fragment, Context context) {
        super(context);
        this.mode = 1;
        this.source = fragment;
    }


    /**
     * Only mode 1 swaps the closed spinner layout; dropdown rows keep the base item layout.
     */
    @Override
    public int getViewLayoutId() {
        switch (mode) {
            case 1:
                return R.layout.item_purchase_reason;
            default:
                return super.getViewLayoutId();
        }
    }

    @Override
    public final void setCostCenterManagement(CostCenterManagement costCenterManagement) {
        switch (this.mode) {
            case 0:
                // Must be set before the super call, because that call runs populate, which reads
                // this list; a missing reason container yields null and, later, an empty spinner.
                this.purchaseReasons = (costCenterManagement.getPurchaseReasons() != null)
                        ? costCenterManagement.getPurchaseReasons().getPurchaseReasons()
                        : null;
                this.source = costCenterManagement.getDefaultPurchaseReason();
                super.setCostCenterManagement(costCenterManagement);
                break;
            default:
                this.purchaseReasons = (costCenterManagement.getPurchaseReasons() != null)
                        ? costCenterManagement.getPurchaseReasons().getPurchaseReasons()
                        : null;
                super.setCostCenterManagement(costCenterManagement);
                break;
        }
    }

    @Override
    public final void populate(CostCenterManagement costCenterManagement) {
        switch (this.mode) {
            case 0:
                clear();
                List list = this.purchaseReasons;
                // Without a default reason the spinner stays empty even if reasons exist.
                if (list != null && this.source != null) {
                    addAll(list);
                }
                break;
            default:
                clear();
                // Mode 1 fills whether or not a default reason is present.
                if (this.purchaseReasons != null) {
                    addAll(this.purchaseReasons);
                }
                break;
        }
    }

    @Override
    public final void selectCurrent(AppCompatSpinner purchaseReasonSpinner) {
        switch (this.mode) {
            case 0:
                PurchaseReason defaultReason = null;
                int index = 0;
                if (this.purchaseReasons != null && this.source != null) {
                    defaultReason = (PurchaseReason) this.source;
                    // Matches by id rather than identity; e.g. reasons with ids A, B, C and
                    // default B select index 1.
                    for (int i = 0; i < this.purchaseReasons.size(); i++) {
                        if (((PurchaseReason) this.purchaseReasons.get(i)).getId().equals(defaultReason.getId())) {
                            index = i;
                            break;
                        }
                    }
                }
                purchaseReasonSpinner.setSelection(index);
                break;
            default:
                CartCostCenterManagementFragment fragment = (CartCostCenterManagementFragment) this.source;
                CostCenter orderEntryCostCenter = fragment.orderEntryCostCenter;
                int selectedIndex = 0;

                // With no order entry cost center, the first row stays selected.
                if (orderEntryCostCenter != null) {
                    PurchaseReason purchaseReasonSelected =
                            fragment.orderEntryCostCenter.getPurchaseReasonSelected();
                    String selectedId = purchaseReasonSelected.getId();

                    if (selectedId != null) {
                        // Searches the adapter's current items instead of the cached list,
                        // skipping null entries.
                        for (int i = 0; i < getCount(); i++) {
                            PurchaseReason item = (PurchaseReason) getItem(i);
                            if (item != null && selectedId.equals(item.getId())) {
                                selectedIndex = i;
                                break;
                            }
                        }
                    }
                }
                purchaseReasonSpinner.setSelection(selectedIndex);
                break;
        }
    }
}
