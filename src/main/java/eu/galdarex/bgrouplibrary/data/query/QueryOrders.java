/*
 * Holds the paging and image choice for one order history request; an unset instance asks for page
 * size 0, page 0 and no images, the defaults of int and boolean.
 */
package eu.galdarex.bgrouplibrary.data.query;

/**
 * A page of the order history, with or without preview images.
 */
public class QueryOrders {

    private int pageSize;
    private int currentPage;
    private boolean withPreviewImage;

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public boolean isWithPreviewImage() {
        return withPreviewImage;
    }

    public void setWithPreviewImage(boolean withPreviewImage) {
        this.withPreviewImage = withPreviewImage;
    }
}
