/*
 * Overrides SameDayItemViewHolder's two text hooks with depot-specific localized strings for an
 * item that is or is not available. The view and adapter host go straight to the base constructor.
 */
package eu.galdarex.bgrouplibrary.activities.address;

import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import app.dispatch.ViewStringHelpers;

import android.view.View;

import address.SameDayItemViewHolder;

import app.list.AdapterHost;

public final class DepotItemAvailableViewHolder extends SameDayItemViewHolder
{
    public DepotItemAvailableViewHolder(View itemView, AdapterHost adapterHost)
    {
        super(itemView, adapterHost);
    }

    @Override
    public final String getAllItemsAvailableText()
    {
        return LocalizationManager.localize("depot_delivery_item_available").toString();
    }

    @Override
    public final String getAllItemsUnavailableText()
    {
        return LocalizationManager.localize("depot_delivery_item_not_available").toString();
    }
}
