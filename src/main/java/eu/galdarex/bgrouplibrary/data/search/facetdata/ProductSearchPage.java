package eu.galdarex.bgrouplibrary.data.search.facetdata;

import java.util.ArrayList;
import java.util.List;

import eu.galdarex.bgrouplibrary.data.product.Product;
import eu.galdarex.bgrouplibrary.data.search.AdvisorQuestion;

/**
 * One page of a product search: the products found, the facets to narrow them, the facet groups
 * with their queries and the advisor questions; a missing list reads as empty.
 */
public class ProductSearchPage extends ProductSearchPageBase {

    private String freeTextSearch;
    private List<Product> products;
    private List<Facet> facets;
    private List<FacetGroup> facetGroups;
    private List<AdvisorQuestion> advisorQuestions;
    private boolean showProductDetailPageDirectly;
    private String altNamesTradeMarkHint;

    public String getFreeTextSearch() {
        return freeTextSearch;
    }

    public List<Product> getProducts() {
        return products != null ? products : new ArrayList<>();
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public List<Facet> getFacets() {
        return facets != null ? facets : new ArrayList<>();
    }

    public List<FacetGroup> getFacetGroups() {
        return facetGroups != null ? facetGroups : new ArrayList<>();
    }

    public List<AdvisorQuestion> getAdvisorQuestions() {
        return advisorQuestions != null ? advisorQuestions : new ArrayList<>();
    }

    public boolean isShowProductDetailPageDirectly() {
        return showProductDetailPageDirectly;
    }

    public String getAltNamesTradeMarkHint() {
        return altNamesTradeMarkHint;
    }
}
