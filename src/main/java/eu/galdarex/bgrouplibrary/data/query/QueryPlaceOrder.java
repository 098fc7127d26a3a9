package eu.galdarex.bgrouplibrary.data.query;

/**
 * The order to place from the cart: the accepted terms, the order's comment and the customer's order number.
 */
public class QueryPlaceOrder {

    private boolean termsChecked;
    private String headComment;
    private String purchaseOrderNumber;

    public boolean isTermsChecked() {
        return termsChecked;
    }

    public void setTermsChecked(boolean termsChecked) {
        this.termsChecked = termsChecked;
    }

    public String getHeadComment() {
        return headComment;
    }

    public void setHeadComment(String headComment) {
        this.headComment = headComment;
    }

    public String getPurchaseOrderNumber() {
        return purchaseOrderNumber;
    }

    public void setPurchaseOrderNumber(String purchaseOrderNumber) {
        this.purchaseOrderNumber = purchaseOrderNumber;
    }
}
