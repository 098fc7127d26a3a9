/*
 * Holds the cost center setup: whether it is active, the KSM level, the available cost centers and
 * purchase reasons, and the default purchase reason. The default cost center is the first entry
 * flagged as default, and the default cost object is looked up only inside that center.
 * isDefaultCostCenter checks a selected cost center against these defaults part by part up to the
 * KSM level, and isInvalid tests whether the setup has enough data for its level.
 */
package eu.galdarex.bgrouplibrary.data.costcenter;

import java.io.Serializable;

public class CostCenterManagement implements Serializable {

    private boolean active;
    private CostCenters costCenters = new CostCenters();
    private PurchaseReasons purchaseReasons;
    /**
     * Selection depth: 1 checks the cost center code, 2 also the cost object, 3 also the purchase
     * reason; the checks below test ksm > 0, > 1 and > 2 for these levels.
     */
    private int ksm;
    private PurchaseReason defaultPurchaseReason;

    public CostCenters getCostCenters() {
        return costCenters;
    }

    /**
     * Returns the first center flagged as default, or null if none is flagged.
     */
    public CostCenter getDefaultCostCenter() {
        for (final CostCenter costCenter : costCenters.getCostCenters()) {
            if (costCenter.isDefaultCC()) return costCenter;
        }
        return null;
    }

    /**
     * With ksm 0 any non-null cost center counts as default, and each higher level adds one check;
     * e.g. at ksm 2 the code must equal the default center's code and the selected cost object's
     * id must equal that center's default cost object id.
     */
    public boolean isDefaultCostCenter(final CostCenter costCenter) {
        if (costCenter == null) {
            return false;
        } else {
            boolean isDefaultCC = true;
            if (ksm > 0) {
                isDefaultCC = isDefaultCostCenter(costCenter.getCode());
            }
            if (ksm > 1) {
                isDefaultCC = isDefaultCC && costCenter.getCostObjectSelected() != null && isDefaultCostObject(costCenter.getCostObjectSelected().getId());
            }
            if (ksm > 2) {
                isDefaultCC = isDefaultCC && isDefaultPurchaseReason(costCenter.getPurchaseReasonSelected().getId());
            }
            return isDefaultCC;
        }
    }

    public boolean isDefaultCostCenter(final String costCenterCode) {
        if (costCenterCode != null) {
            CostCenter defaultCostCenter = getDefaultCostCenter();
            if (defaultCostCenter != null) {
                return costCenterCode.equals(defaultCostCenter.getCode());
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Only the first default-flagged cost object of the default center is compared; the method
     * returns there, so later default-flagged entries are never checked.
     */
    public boolean isDefaultCostObject(final String costObjectId) {
        if (costObjectId != null) {
            CostCenter defaultCostCenter = getDefaultCostCenter();
            if (defaultCostCenter != null) {
                for (CostObject costObject : defaultCostCenter.getCostObjects().getCostObjects()) {
                    if (costObject.isDefaultCO()) {
                        return costObjectId.equals(costObject.getId());
                    }
                }
                return false;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public boolean isDefaultPurchaseReason(final String purchaseReasonId) {
        return defaultPurchaseReason != null && purchaseReasonId != null && purchaseReasonId.equals(defaultPurchaseReason.getId());
    }

    public PurchaseReason getDefaultPurchaseReason() {
        return defaultPurchaseReason;
    }

    public int getKsm() {
        return ksm;
    }

    public PurchaseReasons getPurchaseReasons() {
        return purchaseReasons;
    }

    public boolean isActive() {
        return active;
    }

    public void setKsm(int ksm) {
        this.ksm = ksm;
    }

    /**
     * CostCenterManagement is invalid if it is not active, if it has no CostCenters, if KSM is 2 or greater and no CostCenter has CostObjects, or if KSM is 3 or greater and the purchase reasons list is empty.
     */
    public boolean isInvalid() {
        // Starts as invalid, so an inactive setup is invalid whatever its data.
        boolean isInvalid = true;
        if (active) {
            isInvalid = costCenters == null || costCenters.getCostCenters() == null || costCenters.getCostCenters().isEmpty();

            // From ksm 2 at least one center must have a non-empty cost object list; e.g. two
            // centers that both have empty lists make the setup invalid.
            if (!isInvalid && ksm >= 2 && costCenters != null && costCenters.getCostCenters() != null) {
                isInvalid = true;
                for (final CostCenter cc : costCenters.getCostCenters()) {
                    if (cc.getCostObjects() != null && cc.getCostObjects().getCostObjects().size() > 0) {
                        isInvalid = false;
                        break;
                    }
                }
            }

            // Purchase reasons are required only from ksm 3, and are checked only if the earlier
            // checks passed.
            if (!isInvalid && ksm >= 3) {
                isInvalid = purchaseReasons == null || purchaseReasons.getPurchaseReasons() == null || purchaseReasons.getPurchaseReasons().isEmpty();
            }
        }
        return isInvalid;
    }
}
