/*
 * Holds the campaigns as a list of named product lists. Both lists start empty, so a new instance
 * returns empty lists rather than null. The getters hand out those lists themselves, not copies.
 */
package eu.galdarex.bgrouplibrary.data.search.campaign;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import eu.galdarex.bgrouplibrary.data.product.Product;

/**
 * The search campaigns: named product selections shown on the start page.
 */
public class CampaignList implements Serializable {

    /**
     * Created empty at construction.
     */
    private List<Campaign> campaigns = new ArrayList<>();

    public List<Campaign> getCampaigns() {
        return campaigns;
    }

    public static class Campaign implements Serializable {
        private String name;
        /**
         * Also created empty, so a campaign without products yields an empty list.
         */
        private List<Product> products = new ArrayList<>();

        public String getName() {
            return name;
        }

        public List<Product> getProducts() {
            return products;
        }
    }
}
