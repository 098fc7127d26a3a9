package eu.galdarex.bgrouplibrary.data.marketing;

import enums.ResultHolder;
import app.view.util.ViewHelpers;

public enum MarketingCampaignBackgroundColor {

    BLACK, ORANGE;

    /**
     * Built once from values() in declaration order, so reordering constants changes it.
     */
    private static final ResultHolder entries =
            ViewHelpers.createEnumEntries(values());

    public static ResultHolder getEntries() {
        return entries;
    }

}
