/*
 * Pairs a marketing campaign list with an exception so a load outcome travels as one value.
 */
package app.common;

import eu.galdarex.bgrouplibrary.data.marketing.MarketingCampaignList;

public final class CampaignLoadResult {
    public MarketingCampaignList campaignList;
    public Exception error;
}
