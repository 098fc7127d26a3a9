/*
 * Pairs a page's marketing campaigns with its CMS components and reports whether the page has
 * nothing in either list.
 */
package eu.galdarex.bgrouplibrary.data.cms;

import eu.galdarex.bgrouplibrary.data.marketing.MarketingCampaignData;

import java.util.Collection;
import java.util.List;

public final class CmsContentPage {
    private final List<MarketingCampaignData> campaigns;
    private final List<CmsComponent> components;

    public CmsContentPage(List<MarketingCampaignData> campaigns, List<CmsComponent> components) {
        this.campaigns = campaigns;
        this.components = components;
    }

    public final List<MarketingCampaignData> getCampaigns() {
        return this.campaigns;
    }

    public final List<CmsComponent> getComponents() {
        return this.components;
    }

    /**
     * Returns true only when both lists are null or empty. For example, empty campaigns with one
     * component gives false.
     */
    public final boolean isEmpty() {
        Collection<?> collection = (Collection)this.campaigns;
        boolean empty = false;
        if (collection != null && !collection.isEmpty()) {
            empty = false;
        } else {
            // Components are examined only once campaigns are known to be null or empty.
            collection = (Collection)this.components;
            if (collection == null || collection.isEmpty()) {
                empty = true;
            }
        }

        return empty;
    }
}
