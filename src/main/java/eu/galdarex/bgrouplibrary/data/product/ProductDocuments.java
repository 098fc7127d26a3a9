/*
 * Serializable container for two separate lists of the same document type. Neither list has a
 * default, so each getter returns null until its setter runs, and the setters keep the list passed
 * in rather than a copy.
 */
package eu.galdarex.bgrouplibrary.data.product;

import java.io.Serializable;
import java.util.List;

public class ProductDocuments implements Serializable {
    private List<ArticleDocumentsData> articleDocuments;
    private List<ArticleDocumentsData> productDocuments;

    public List<ArticleDocumentsData> getArticleDocuments() {
        return articleDocuments;
    }

    public List<ArticleDocumentsData> getProductDocuments() {
        return productDocuments;
    }

    public void setArticleDocuments(List<ArticleDocumentsData> articleDocuments) {
        this.articleDocuments = articleDocuments;
    }

    public void setProductDocuments(List<ArticleDocumentsData> productDocuments) {
        this.productDocuments = productDocuments;
    }
}
