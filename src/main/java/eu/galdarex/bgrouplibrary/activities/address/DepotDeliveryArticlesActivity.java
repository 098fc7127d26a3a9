/*
 * Depot variant of the same-day articles screen. It reuses the article loading and changes the
 * title, the delivery-mode string resource and the message row, and isDepotScreen reports true for
 * this screen.
 */
package eu.galdarex.bgrouplibrary.activities.address;

import app.dispatch.ViewStringHelpers;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

import java.util.ArrayList;

public class DepotDeliveryArticlesActivity extends SameDayDeliveryArticlesActivity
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
        return R.string.ga_screen_name_depot_delivery_articles;
    }

    @Override
    public final boolean isDepotScreen()
    {
        return true;
    }

    @Override
    public final void addMessageItems(ArrayList items, boolean allAddressesAvailable, boolean allItemsDeliverable)
    {
        // Ignores both flags and always adds the same depot not-all-articles header and subheader.
        items.add(createDefaultItem(LocalizationManager.localize("depot_delivery_article_screen_header_not_all_articles_available").toString(), LocalizationManager.localize("depot_delivery_article_screen_subheader_not_all_articles_available").toString()));
    }
}
