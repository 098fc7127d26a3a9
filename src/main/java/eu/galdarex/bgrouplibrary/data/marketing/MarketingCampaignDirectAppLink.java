package eu.galdarex.bgrouplibrary.data.marketing;

import enums.ResultHolder;
import app.view.util.ViewHelpers;

public enum MarketingCampaignDirectAppLink {

    NONE, NEWSLETTER, CART, INFO_SCAN, ORDER_SCAN;

    /**
     * Covers all five constants, NONE included, in declaration order.
     */
    private static final ResultHolder entries =
            ViewHelpers.createEnumEntries(values());

    public static ResultHolder getEntries() {
        return entries;
    }

}
