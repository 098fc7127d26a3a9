/*
 * Enumerates the in-app targets a marketing campaign can link to directly, with NONE for no link,
 * and caches the constants as Kotlin EnumEntries.
 */
package eu.galdarex.bgrouplibrary.data.marketing;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MarketingCampaignDirectAppLink {

    NONE, NEWSLETTER, CART, INFO_SCAN, ORDER_SCAN;

    private static final EnumEntries<MarketingCampaignDirectAppLink> entries =
            EnumEntriesKt.enumEntries(values());

    public static EnumEntries<MarketingCampaignDirectAppLink> getEntries() {
        return entries;
    }

}
