package eu.galdarex.bgrouplibrary.data.search.campaign;

import java.util.List;

import eu.galdarex.bgrouplibrary.data.product.Product;

/**
 * The search campaigns that match a query, each with its name and products.
 */
public class CampaignList {

    private List<Campaign> campaigns;

    public List<Campaign> getCampaigns() {
        return campaigns;
    }

    public static class Campaign {
        private String name;
        private List<Product> products;

        public String getName() {
            return name;
        }

        public List<Product> getProducts() {
            return products;
        }
    }
}
