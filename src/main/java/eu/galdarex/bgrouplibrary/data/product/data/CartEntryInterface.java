/*
 * Defines what a cart entry offers its callers: product, quantity, comment, cost center, price
 * info, net and gross totals and successor replacements.
 */
package eu.galdarex.bgrouplibrary.data.product.data;

import eu.galdarex.bgrouplibrary.data.costcenter.CostCenter;
import eu.galdarex.bgrouplibrary.data.price.PriceInfoResponseData;
import eu.galdarex.bgrouplibrary.data.product.Price;
import eu.galdarex.bgrouplibrary.data.product.Product;

import java.util.List;

public interface CartEntryInterface {

    String getComment();

    CostCenter getCostCenter();

    PriceInfoResponseData getPriceInfos();

    Product getProduct();

    /**
     * Quantity is a boxed Long, so an implementation may return null.
     */
    Long getQuantity();

    void setQuantity(Long quantity);

    List<Product> getSuccessorReplacements();

    Price getTotalPrice();

    Price getTotalPriceGross();

    void setComment(String comment);
}
