/*
 * Names the two background colours a marketing campaign can have, BLACK and ORANGE, with a cached
 * Kotlin EnumEntries list of them.
 */
package eu.galdarex.bgrouplibrary.data.marketing;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MarketingCampaignBackgroundColor {

    BLACK, ORANGE;

    private static final EnumEntries<MarketingCampaignBackgroundColor> entries =
            EnumEntriesKt.enumEntries(values());

    public static EnumEntries<MarketingCampaignBackgroundColor> getEntries() {
        return entries;
    }

}
