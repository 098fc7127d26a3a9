/*
 * Cost center spinner adapter whose behavior depends on mode: only mode 0 fills the list, sorted
 * by CostCenter.COST_CENTER_COMPARATOR, and preselects the default cost center; any other mode
 * leaves both populate and selectCurrent without effect.
 */
package app.ui3;

import android.content.Context;

import androidx.appcompat.widget.AppCompatSpinner;

import eu.galdarex.bgrouplibrary.data.costcenter.CostCenter;
import eu.galdarex.bgrouplibrary.data.costcenter.CostCenterManagement;

import java.util.Collections;
import java.util.List;

public class CostCenterAdapter extends BaseCostCenterAdapter {

    public final int mode;

    public CostCenterAdapter(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    private final void updateCostCenters(CostCenterManagement costCenterManagement) {
    }

    private final void updateSpinner(AppCompatSpinner costCenterSpinner) {
    }

    @Override
    public void populate(CostCenterManagement costCenterManagement) {
        switch (this.mode) {
            case 0:
                // Clearing first keeps a repeated populate from duplicating entries.
                clear();
                List<CostCenter> costCenters = costCenterManagement.getCostCenters().getCostCenters();
                Collections.sort(costCenters, CostCenter.COST_CENTER_COMPARATOR);
                addAll(costCenters);
                break;
            default:
        }
    }

    @Override
    public void selectCurrent(AppCompatSpinner costCenterSpinner) {
        switch (this.mode) {
            case 0:
                costCenterSpinner.setSelection(findDefaultIndex());
                break;
            default:
        }
    }

    /**
     * Needs costCenterManagement to have been set; returns the position of the first cost center
     * flagged as default in its list, e.g. flags on positions 2 and 4 give 2, and returns 0 when
     * none is flagged.
     */
    public int findDefaultIndex() {
        List<CostCenter> list = costCenterManagement.getCostCenters().getCostCenters();
        for (CostCenter costCenter : list) {
            if (costCenter.isDefaultCC()) {
                return list.indexOf(costCenter);
            }
        }
        return 0;
    }
}
