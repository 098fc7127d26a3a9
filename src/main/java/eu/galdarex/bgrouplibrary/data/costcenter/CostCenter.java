/*
 * Models a cost center whose selection goes up to three levels, set by an integer KSM. Level 1
 * needs the center's code, level 2 also the selected cost object, and level 3 also the selected
 * purchase reason. The comparison, completeness and equality helpers follow these levels, checking
 * one more part at each step of KSM. A new instance starts with an empty cost object list and
 * blank selected cost object and purchase reason, so those selections are non-null until a setter
 * replaces them. Instances are read from JSON through the nested Deserializer, which drops entries
 * without a code.
 */
package eu.galdarex.bgrouplibrary.data.costcenter;

import java.util.Objects;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import eu.galdarex.bgrouplibrary.data.user.Address;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Comparator;
import java.util.List;

import text.StringUtils;

public class CostCenter implements CostCenterManagementItem, Serializable {

    /**
     * Holds the addresses of a cost center; it does not override equals or hashCode, so
     * CostCenter.equals and hashCode compare units by reference.
     */
    public static class Unit {
        private List<Address> addresses;

        public List<Address> getAddresses() {
            return addresses;
        }

        public void setAddresses(List<Address> addresses) {
            this.addresses = addresses;
        }
    }

    /**
     * Orders cost objects by name, ignoring case, with null names first.
     */
    private static final Comparator<CostObject> COST_OBJECT_COMPARATOR = new Comparator<CostObject>() {
        @Override
        public int compare(final CostObject left, final CostObject right) {
            return strCompare(left.getName(), right.getName());
        }
    };
    /**
     * Uses the same name ordering for purchase reasons.
     */
    private static final Comparator<PurchaseReason> PURCHASE_REASON_COMPARATOR = new Comparator<PurchaseReason>() {
        @Override
        public int compare(final PurchaseReason left, final PurchaseReason right) {
            return strCompare(left.getName(), right.getName());
        }
    };
    /**
     * Sorts by name without regard to case, then breaks ties by the selected cost object's name
     * and then the selected purchase reason's name; for example "alpha" and "Alpha" tie on name
     * and fall through to the cost object names.
     */
    public static final Comparator<CostCenter> COST_CENTER_COMPARATOR = new Comparator<CostCenter>() {
        @Override
        public int compare(final CostCenter left, final CostCenter right) {
            int c = strCompare(left.getName(), right.getName());
            if (c == 0) {
                c = COST_OBJECT_COMPARATOR.compare(left.getCostObjectSelected(), right.getCostObjectSelected());
                if (c == 0) {
                    c = PURCHASE_REASON_COMPARATOR.compare(left.getPurchaseReasonSelected(), right.getPurchaseReasonSelected());
                }
            }
            return c;
        }
    };

    private boolean active;
    private String code;
    private String name;
    private Unit unit;
    private boolean defaultCC;
    /**
     * These defaults give a fresh instance an empty cost object list and blank selections whose
     * ids and names are null, so comparators and KSM checks can call methods on them without a
     * null check.
     */
    private CostObjects costObjects = new CostObjects();
    private CostObject costObjectSelected = new CostObject();
    private PurchaseReason purchaseReasonSelected = new PurchaseReason();
    private boolean isSelected = false;

    public CostCenter() {
    }

    public CostCenter(final String code, final String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Lowercases both sides before comparing; null sorts before any string and two nulls are
     * equal, e.g. (null, "b") gives -1 and ("B", "b") gives 0 through compareTo.
     */
    private static int strCompare(String str1, String str2) {
        str1 = str1 != null ? str1.toLowerCase() : null;
        str2 = str2 != null ? str2.toLowerCase() : null;
        return str1 == str2 ? 0 : str1 == null ? -1 : str2 == null ? 1 : str1.compareTo(str2);
    }

    /**
     * Not a Comparable override, since the class does not implement Comparable; it only delegates
     * to COST_CENTER_COMPARATOR.
     */
    public int compareTo(final CostCenter costCenter) {
        return COST_CENTER_COMPARATOR.compare(this, costCenter);
    }

    /**
     * Checks the parts that count at the given KSM level: code from 1, selected cost object from
     * 2, selected purchase reason from 3; at level 0 or below any two CostCenters match.
     */
    public boolean equals(final Object obj, final int KSM) {

        if (obj instanceof CostCenter) {
            boolean isEqual = true;
            // Two null codes count as matching and skip the check; one null and one set code make
            // the result false.
            if (KSM > 0 && !(code == null && ((CostCenter) obj).getCode() == null)) {
                isEqual &= code != null && code.equals(((CostCenter) obj).getCode());
            }
            if (KSM > 1) {
                // Cost objects and purchase reasons match by id only, through their own equals.
                isEqual &= costObjectSelected.equals(((CostCenter) obj).getCostObjectSelected());
            }
            if (KSM > 2) {
                isEqual &= purchaseReasonSelected.equals(((CostCenter) obj).getPurchaseReasonSelected());
            }
            return isEqual;
        } else {
            return true;
        }
    }

    /**
     * Check if selection is complete
     *
     * @param KSM Level of KSM
     * @return True if costCenter fully selected (all required fields filled), otherwise false.
     */
    public boolean isSelectionComplete(final int KSM) {
        // Example: KSM 3 with code "A" on a fresh instance returns true, because the default
        // selected cost object and purchase reason are non-null even though their ids are null.
        boolean isSelectionComplete = true;
        if (KSM > 0) {
            isSelectionComplete = StringUtils.isNotEmpty(code);
        }
        if (KSM > 1) {
            isSelectionComplete = isSelectionComplete && costObjectSelected != null;
        }
        if (KSM > 2) {
            isSelectionComplete = isSelectionComplete && purchaseReasonSelected != null;
        }

        return isSelectionComplete;
    }

    /**
     * Check whether the given list contains an entry whose selection differs from this one
     *
     * @param KSM         Level of KSM
     * @param costCenters List of already selected costCenters
     * @return True if the list contains a null entry or an entry whose selection differs at the given KSM level, otherwise false.
     */
    public boolean isSelectionComplete(final int KSM, final List<CostCenter> costCenters) {
        // Returns at the first entry that is null or differs, so later entries are not examined;
        // an empty list returns false.
        for (final CostCenter cc : costCenters) {
            if (cc == null) {
                return true;
            } else {
                if (KSM > 0 && !code.equals(cc.getCode())) {
                    return true;
                }

                if (KSM > 1) {
                    // An entry whose selected cost object or its id is null does not count as
                    // differing; only a concrete id that does not match makes it differ.
                    if (cc.getCostObjectSelected() != null && cc.getCostObjectSelected().getId() != null && !cc.getCostObjectSelected().getId().equals(costObjectSelected.getId())) {
                        return true;
                    }
                }

                if (KSM > 2) {
                    if (cc.getPurchaseReasonSelected() != null && cc.getPurchaseReasonSelected().getId() != null && !cc.getPurchaseReasonSelected().getId().equals(purchaseReasonSelected.getId())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Compares only the code and the two selections, the latter by id through their equals; name,
     * active, default and selected flags are ignored.
     */
    public boolean equalsSelected(Object obj) {
        if (obj instanceof CostCenter
                && Objects.equals(((CostCenter) obj).getCode(), code)
                && Objects.equals(((CostCenter) obj).getCostObjectSelected(), costObjectSelected)
                && Objects.equals(((CostCenter) obj).getPurchaseReasonSelected(), purchaseReasonSelected))
            return true;
        else return false;
    }

    public String getCode() {
        return code;
    }

    public CostObject getCostObjectSelected() {
        return costObjectSelected;
    }

    public CostObjects getCostObjects() {
        return costObjects;
    }

    /**
     * Returns the first cost object flagged as default, or null when none is flagged or the
     * wrapper is null.
     */
    public CostObject getDefaultCostObject() {
        if (null == costObjects) return null;
        for (CostObject costObject : costObjects.getCostObjects()) {
            if (costObject.isDefaultCO()) return costObject;
        }
        return null;
    }

    @Override
    public String getName() {
        return name;
    }

    public PurchaseReason getPurchaseReasonSelected() {
        return purchaseReasonSelected;
    }

    public Unit getUnit() {
        return unit;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isDefaultCC() {
        return defaultCC;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCostObjectSelected(CostObject costObjectSelected) {
        this.costObjectSelected = costObjectSelected;
    }

    public void setCostObjects(CostObjects costObjects) {
        this.costObjects = costObjects;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPurchaseReasonSelected(PurchaseReason purchaseReasonSelected) {
        this.purchaseReasonSelected = purchaseReasonSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setUnit(Unit unit) {
        this.unit = unit;
    }

    /**
     * Field-by-field equality, including the flags and the whole cost object list; hashCode below
     * mixes the same nine fields, so equal instances hash alike.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final CostCenter that = (CostCenter) o;

        if (active != that.active) return false;
        if (defaultCC != that.defaultCC) return false;
        if (isSelected != that.isSelected) return false;
        if (code != null ? !code.equals(that.code) : that.code != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (unit != null ? !unit.equals(that.unit) : that.unit != null)
            return false;
        if (costObjects != null ? !costObjects.equals(that.costObjects) : that.costObjects != null)
            return false;
        if (costObjectSelected != null ? !costObjectSelected.equals(that.costObjectSelected) : that.costObjectSelected != null)
            return false;
        return purchaseReasonSelected != null ? purchaseReasonSelected.equals(that.purchaseReasonSelected) : that.purchaseReasonSelected == null;

    }

    @Override
    public int hashCode() {
        int result = active ? 1 : 0;
        result = 31 * result + (code != null ? code.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (unit != null ? unit.hashCode() : 0);
        result = 31 * result + (defaultCC ? 1 : 0);
        result = 31 * result + (costObjects != null ? costObjects.hashCode() : 0);
        result = 31 * result + (costObjectSelected != null ? costObjectSelected.hashCode() : 0);
        result = 31 * result + (purchaseReasonSelected != null ? purchaseReasonSelected.hashCode() : 0);
        result = 31 * result + (isSelected ? 1 : 0);
        return result;
    }

    /**
     * Gson deserializer that turns any cost center JSON element without a code into null.
     */
    public static class Deserializer implements JsonDeserializer<CostCenter> {
        @Override
        public CostCenter deserialize(final JsonElement json,
                                      final Type typeOfT,
                                      final JsonDeserializationContext context) {

            // A fresh Gson has no custom adapters, so parsing with it does not call this
            // deserializer again and recurse.
            Gson gson = new Gson();

            final CostCenter response = gson.fromJson(json, CostCenter.class);

            // Returns null when the code is null or empty, so the caller gets null in place of
            // that entry.
            return !isCostCenterValid(response) ? null : response;
        }

        private boolean isCostCenterValid(final CostCenter costCenter) {
            return costCenter != null && !TextUtils.isEmpty(costCenter.getCode());
        }
    }
}
