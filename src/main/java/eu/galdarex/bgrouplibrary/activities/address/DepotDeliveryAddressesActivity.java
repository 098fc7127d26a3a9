/*
 * Depot variant of the same-day delivery address screen. It reuses
 * SameDayDeliveryAddressesActivity's loading, selection and result handling, and changes only the
 * title, the delivery-mode string resource and the message row added to the list.
 */
package eu.galdarex.bgrouplibrary.activities.address;

import app.dispatch.ViewStringHelpers;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

import java.util.ArrayList;

public class DepotDeliveryAddressesActivity extends SameDayDeliveryAddressesActivity
{
    public static final String LIBRARY_PACKAGE = "eu.galdarex.bgrouplibrary";

    @Override
    public final String getScreenTitle()
    {
        return LocalizationManager.localize("depot_delivery_screen_title").toString();
    }

    @Override
    public final int getDeliveryMode()
    {
        return R.string.ga_screen_name_depot_delivery_addresses;
    }

    /**
     * Adds exactly one header and subheader item. When allAddressesAvailable is true, the
     * no-addresses-available texts are used. Otherwise allItemsDeliverable chooses between the
     * not-all-articles texts (true) and the current-address-not-available texts (false).
     */
    @Override
    public final void addMessageItems(ArrayList items, boolean allAddressesAvailable, boolean allItemsDeliverable)
    {
        if(allAddressesAvailable)
        {
            items.add(createDefaultItem(LocalizationManager.localize("depot_delivery_selected_address_not_available_header").toString(), LocalizationManager.localize("depot_delivery_screen_subheader_no_addresses_available").toString()));
        }
        else
        {
            items.add(allItemsDeliverable ? //
                createDefaultItem(LocalizationManager.localize("depot_delivery_screen_header_not_all_articles_available").toString(), LocalizationManager.localize("depot_delivery_screen_subheader_not_all_articles_available").toString()) : //
                createDefaultItem(LocalizationManager.localize("depot_delivery_screen_header_current_address_not_available").toString(), LocalizationManager.localize("depot_delivery_screen_sub_header_current_address_not_available").toString()));
        }
    }
}
