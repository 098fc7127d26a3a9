/*
 * Static checks used around checkout: whether a user may use the cart, whether cost-center
 * management is configured and active, and whether its defaults meet the required level. The
 * cost-center settings are read from NetPriceConfig under the COST_CENTER_MANAGEMENT key on every
 * call. openRegistrationUrl opens the company's registration page and records a tracking event.
 */
package app.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.costcenter.CostCenterManagement;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.repository.CompanyRepository;
import eu.galdarex.bgrouplibrary.tools.FirebaseTracking;

import account.NetPriceConfig;

public abstract class CheckoutUtils {
    public static boolean canUseCart(User user) {
        // A null user fails. A temporary customer also needs a checkout mode other than DISABLED,
        // and every user needs useCart() to be true.
        return user != null && (!user.isTempCustomer() || user.getCheckoutMode() != User.CheckoutMode.DISABLED) && user.useCart();
    }

    public static CostCenterManagement getCostCenterManagement() {
        return (CostCenterManagement) NetPriceConfig.getValue("COST_CENTER_MANAGEMENT", CostCenterManagement.class, null);
    }

    public static boolean hasActiveCostCenter() {
        // getCostCenterManagement is called twice here, so the config lookup runs twice per check.
        return getCostCenterManagement() != null && getCostCenterManagement().isActive();
    }

    public static boolean isAnonymousOrNull(User user) {
        return user == null || user.isAnonymous();
    }

    public static boolean isCostCenterActiveFor(User user) {
        CostCenterManagement costCenterManagement;
        // Anonymous or null users never count as having active cost centers, whatever the config
        // holds.
        if (isAnonymousOrNull(user)) {
            costCenterManagement = null;
        } else {
            costCenterManagement = getCostCenterManagement();
        }
        if (costCenterManagement == null || !costCenterManagement.isActive()) {
            return false;
        }
        return true;
    }

    public static boolean isKsmSatisfied(CostCenterManagement costCenterManagement) {
        int ksm;
        if (costCenterManagement != null) {
            ksm = costCenterManagement.getKsm();
        } else {
            ksm = 0;
        }
        // ksm sets how many defaults are required: 1 needs a default cost center, 2 also its
        // default cost object, and 3 also a default purchase reason. The checks short-circuit in
        // order, so the default cost center is known to be non-null before its cost object is
        // read. A null object fails, and ksm 0 passes; for example, ksm 2 with a cost center that
        // has no cost object returns false.
        if (costCenterManagement == null || ((ksm >= 1 && costCenterManagement.getDefaultCostCenter() == null) || ((ksm >= 2 && costCenterManagement.getDefaultCostCenter().getDefaultCostObject() == null) || (ksm >= 3 && costCenterManagement.getDefaultPurchaseReason() == null)))) {
            return false;
        }
        return true;
    }

    /**
     * Does nothing when context is null; the tracking event is sent after the view intent is
     * started.
     */
    public static void openRegistrationUrl(Context context) {
        if (context != null) {
            String registrationUrl = CompanyRepository.getInstance(context).getCompany().getRegistrationUrl();
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(registrationUrl)));
            FirebaseTracking.sendEvent(new Bundle(), context.getResources().getString(R.string.ga_event_registration));
        }
    }
}
