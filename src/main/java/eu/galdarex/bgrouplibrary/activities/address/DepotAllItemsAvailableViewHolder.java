/*
 * Overrides the two label hooks of SameDayDeliveryItem with depot-specific localized strings for
 * when all items are available and when they are not. The view and adapter host are passed
 * unchanged to the base constructor.
 */
package eu.galdarex.bgrouplibrary.activities.address;

import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import app.dispatch.ViewStringHelpers;

import android.view.View;

import address.SameDayDeliveryItem;

import app.list.AdapterHost;

public final class DepotAllItemsAvailableViewHolder extends SameDayDeliveryItem
{
    public DepotAllItemsAvailableViewHolder(View itemView, AdapterHost adapterHost)
    {
        super(itemView, adapterHost);
    }

    @Override
    public final String getAvailableLabel()
    {
        return LocalizationManager.localize("depot_delivery_item_all_items_available").toString();
    }

    @Override
    public final String getUnavailableLabel()
    {
        return LocalizationManager.localize("depot_delivery_item_all_items_not_available").toString();
    }
}
