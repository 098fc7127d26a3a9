/*
 * Text helpers for display and debugging. bundleToString and valueToString call each other to
 * print bundles, collections, strings and other values recursively in a brace-and-comma form.
 * costCenterLabel joins the selected cost-center parts up to a given depth, and formatAddress puts
 * an address's non-empty parts on separate lines.
 */
package app.common;

import android.os.Bundle;
import android.text.TextUtils;

import app.dispatch.ViewStringHelpers;
import app.text.TextChecks;

import eu.galdarex.bgrouplibrary.data.costcenter.CostCenter;
import eu.galdarex.bgrouplibrary.data.user.Address;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

import java.util.Collection;

public abstract class FormatUtils {
    public static String bundleToString(Bundle bundle) {
        StringBuilder sb2 = new StringBuilder();
        sb2.append("{");
        int i = 0;
        // Keys follow the bundle's own key-set order, and the counter drops the comma after the
        // last entry, giving for example {a: "x", b: 3}.
        for (String str : bundle.keySet()) {
            sb2.append(str);
            sb2.append(": ");
            sb2.append(valueToString(bundle.get(str)));
            sb2.append(i < bundle.size() - 1 ? ", " : "");
            i++;
        }
        sb2.append("}");
        return sb2.toString();
    }

    /**
     * i is the number of levels to include: above 0 adds the cost-center name, above 1 the
     * selected cost object, and above 2 the purchase reason. Any required part that is missing or
     * empty returns the localized no-cost-center text instead of a partial label. An i of 0 or
     * less returns null.
     */
    public static String costCenterLabel(CostCenter costCenter, int i) {
        String str;
        if (i > 0) {
            if (TextChecks.isEmpty(costCenter.getName())) {
                return LocalizationManager.localize("cost_center_no_cost_center").toString();
            }
            str = costCenter.getName();
        } else {
            str = null;
        }
        if (i > 1) {
            if (costCenter.getCostObjectSelected() == null || TextChecks.isEmpty(costCenter.getCostObjectSelected().getName())) {
                return LocalizationManager.localize("cost_center_no_cost_center").toString();
            }
            str = ViewStringHelpers.INSTANCE.newBuilderPair(str, ", ").append(costCenter.getCostObjectSelected().getName()).toString();
        }
        if (i > 2) {
            if (costCenter.getPurchaseReasonSelected() == null || TextChecks.isEmpty(costCenter.getPurchaseReasonSelected().getName())) {
                return LocalizationManager.localize("cost_center_no_cost_center").toString();
            }
            str = ViewStringHelpers.INSTANCE.newBuilderPair(str, ", ").append(costCenter.getPurchaseReasonSelected().getName()).toString();
        }
        return str;
    }

    public static String formatAddress(Address address) {
        if (address == null) {
            return "";
        }
        StringBuilder sb2 = new StringBuilder();
        // The company name starts the text without a leading newline and every later part starts
        // on a new line, so without a company name the result begins with a newline.
        if (!TextUtils.isEmpty(address.getCompanyName())) {
            sb2.append(address.getCompanyName());
        }
        // The name line appears only when both the first and last names are present.
        if (!TextUtils.isEmpty(address.getFirstName()) && !TextUtils.isEmpty(address.getLastName())) {
            sb2.append("\n");
            sb2.append(address.getFirstName());
            sb2.append(" ");
            sb2.append(address.getLastName());
        }
        if (!TextUtils.isEmpty(address.getStreet())) {
            sb2.append("\n");
            sb2.append(address.getStreet());
        }
        if (!TextUtils.isEmpty(address.getPostalCode())) {
            sb2.append("\n");
            sb2.append(address.getPostalCode());
        }
        if (!TextUtils.isEmpty(address.getTown())) {
            sb2.append("\n");
            sb2.append(address.getTown());
        }
        return sb2.toString();
    }

    /**
     * Null prints as [null], strings are quoted, bundles recurse through bundleToString,
     * collections list their elements comma-separated without brackets, and anything else uses its
     * toString. For example, a list holding "a" and null gives "a", [null].
     */
    public static String valueToString(Object obj) {
        StringBuilder sb2 = new StringBuilder();
        if (obj == null) {
            sb2.append("[null]");
        } else if (obj instanceof Bundle) {
            sb2.append(bundleToString((Bundle) obj));
        } else if (obj instanceof Collection) {
            Collection collection = (Collection) obj;
            int i = 0;
            for (Object next : collection) {
                sb2.append(valueToString(next));
                sb2.append(i < collection.size() - 1 ? ", " : "");
                i++;
            }
        } else if (obj instanceof String) {
            sb2.append("\"");
            sb2.append(obj);
            sb2.append("\"");
        } else {
            sb2.append(obj);
        }
        return sb2.toString();
    }
}
