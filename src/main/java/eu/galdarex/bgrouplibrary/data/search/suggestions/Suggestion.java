package eu.galdarex.bgrouplibrary.data.search.suggestions;

import java.io.Serializable;

/**
 * One search suggestion: its type (a product, a category or a term), title, image URL, and for
 * products the article id and base product.
 */
public class Suggestion implements Serializable {

    private String type;
    private String title;
    private String url;
    private String articleId;
    private String baseProduct;

    public String getType() {
        return type;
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
