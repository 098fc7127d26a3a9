/*
 * Groups a list of OrderHistory items with a Pagination, a list of Sort values and a preview
 * Image. It has no logic of its own: getters return the stored objects and lists themselves, not
 * copies, and after the default constructor every field stays null until its setter runs. It is
 * Serializable but not Parcelable.
 */
package eu.galdarex.bgrouplibrary.data.order;

import eu.galdarex.bgrouplibrary.data.product.Image;
import eu.galdarex.bgrouplibrary.data.search.pagedata.Pagination;
import eu.galdarex.bgrouplibrary.data.search.pagedata.Sort;

import java.io.Serializable;
import java.util.List;

public class OrderHistoryList implements Serializable {

    private List<OrderHistory> orders;
    private Pagination pagination;
    private List<Sort> sorts;
    private Image previewImage;

    public OrderHistoryList() {
        // empty default constructor
    }

    public List<OrderHistory> getOrders() {
        return orders;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public Image getPreviewImage() {
        return previewImage;
    }

    public List<Sort> getSorts() {
        return sorts;
    }

    public void setOrders(List<OrderHistory> orders) {
        this.orders = orders;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    public void setPreviewImage(Image previewImage) {
        this.previewImage = previewImage;
    }

    public void setSorts(List<Sort> sorts) {
        this.sorts = sorts;
    }
}
