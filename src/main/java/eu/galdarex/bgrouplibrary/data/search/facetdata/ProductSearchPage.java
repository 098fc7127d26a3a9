package eu.galdarex.bgrouplibrary.data.search.facetdata;

import java.util.ArrayList;
import java.util.List;

import eu.galdarex.bgrouplibrary.data.product.Product;
import eu.galdarex.bgrouplibrary.data.search.AdvisorQuestion;

/**
 * One page of search results: its products, the facets to narrow them and the advisor questions
 * that match the searched text.
 */
public class ProductSearchPage extends ProductSearchPageBase {

    private List<Product> products = new ArrayList<>();
    private List<Facet> facets = new ArrayList<>();
    private List<FacetGroup> facetGroups = new ArrayList<>();
    private List<AdvisorQuestion> advisorQuestions = new ArrayList<>();

    public List<Product> getProducts() {
        return products;
    }

    public List<Facet> getFacets() {
        return facets;
    }

    public List<FacetGroup> getFacetGroups() {
        return facetGroups;
    }

    public List<AdvisorQuestion> getAdvisorQuestions() {
        return advisorQuestions;
    }
}
