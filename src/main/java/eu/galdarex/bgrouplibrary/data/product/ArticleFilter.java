/*
 * Describes a chosen article: product id, article id, quantity kept as text, variant name and the
 * list of filter choices. equals and hashCode both use all five fields and handle nulls, so two
 * filters built from the same values match and can act as keys in hash-based collections.
 */
package eu.galdarex.bgrouplibrary.data.product;

import java.io.Serializable;
import java.util.List;

public class ArticleFilter implements Serializable {
    private String articleId;
    private String productId;
    private String quantity;
    private String variantName;
    /**
     * Package-private, unlike the other fields, and reached through getFilterChoices and
     * setFilterChoices.
     */
    List<FilterChoice> choices;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ArticleFilter that = (ArticleFilter) o;

        if (productId != null ? !productId.equals(that.productId) : that.productId != null)
            return false;
        if (articleId != null ? !articleId.equals(that.articleId) : that.articleId != null)
            return false;
        if (variantName != null ? !variantName.equals(that.variantName) : that.variantName != null)
            return false;
        if (quantity != null ? !quantity.equals(that.quantity) : that.quantity != null)
            return false;
        // The choice lists are compared element by element in order with List.equals. That calls
        // FilterChoice.equals, so two choices count as the same when their attributes match,
        // whatever their options.
        return choices != null ? choices.equals(that.choices) : that.choices == null;
    }

    public String getArticleId() {
        return articleId;
    }

    public List<FilterChoice> getFilterChoices() {
        return choices;
    }

    public String getProductId() {
        return productId;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getVariantName() {
        return variantName;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, a null field adding 0, and multiplies the running value
        // by 31 before adding each next field. With only quantity set, the steps give 0, 0, 0, q
        // and then 31 * q, so the result is 31 times quantity.hashCode().
        int result = productId != null ? productId.hashCode() : 0;
        result = 31 * result + (articleId != null ? articleId.hashCode() : 0);
        result = 31 * result + (variantName != null ? variantName.hashCode() : 0);
        result = 31 * result + (quantity != null ? quantity.hashCode() : 0);
        result = 31 * result + (choices != null ? choices.hashCode() : 0);
        return result;
    }

    public void setArticleId(final String articleId) {
        this.articleId = articleId;
    }

    public void setFilterChoices(final List<FilterChoice> filters) {
        this.choices = filters;
    }

    public void setProductId(final String productId) {
        this.productId = productId;
    }

    public void setQuantity(final String quantity) {
        this.quantity = quantity;
    }

    public void setVariantName(final String variantName) {
        this.variantName = variantName;
    }
}
