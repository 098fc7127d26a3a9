/*
 * Holds marketing campaigns in a Serializable wrapper. The list starts empty, but setCampaigns
 * stores whatever reference it is given, including null.
 */
package eu.galdarex.bgrouplibrary.data.marketing;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class MarketingCampaignList implements Serializable {

    private List<MarketingCampaignData> campaigns = new LinkedList<>();

    public List<MarketingCampaignData> getCampaigns() {
        return campaigns;
    }

    public void setCampaigns(List<MarketingCampaignData> campaigns) {
        this.campaigns = campaigns;
    }
}
