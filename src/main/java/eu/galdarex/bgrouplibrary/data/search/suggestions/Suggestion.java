package eu.galdarex.bgrouplibrary.data.search.suggestions;

import java.io.Serializable;

/**
 * One entry of the search suggestions: a product (with its article number, base product and
 * image url), a category or a search term.
 */
public class Suggestion implements Serializable {

    private String type;
    private String value;
    private String title;
    private String url;
    private String articleId;
    private String baseProduct;

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getBaseProduct() {
        return baseProduct;
    }
}
