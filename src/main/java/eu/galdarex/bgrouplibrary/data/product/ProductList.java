/*
 * Holds one page of a paged product listing: that page's products plus the current page index,
 * total page and product counts, catalog and version, all read and written through plain getters
 * and setters.
 */
package eu.galdarex.bgrouplibrary.data.product;

import java.io.Serializable;
import java.util.List;

public class ProductList implements Serializable {

    private String catalog;
    /**
     * Boxed Integer, so it stays null when the source omits the page index, instead of reading as
     * 0 like an int would.
     */
    private Integer currentPage;
    private List<Product> products;
    private Integer totalPageCount;
    private Integer totalProductCount;
    private String version;

    public String getCatalog() {
        return catalog;
    }

    public Integer getCurrentPage() {
        return currentPage;
    }

    public List<Product> getProducts() {
        return products;
    }

    public Integer getTotalPageCount() {
        return totalPageCount;
    }

    public Integer getTotalProductCount() {
        return totalProductCount;
    }

    public String getVersion() {
        return version;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Stores the caller's list itself, so later edits to that list show through getProducts.
     */
    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public void setTotalPageCount(Integer totalPageCount) {
        this.totalPageCount = totalPageCount;
    }

    public void setTotalProductCount(Integer totalProductCount) {
        this.totalProductCount = totalProductCount;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
