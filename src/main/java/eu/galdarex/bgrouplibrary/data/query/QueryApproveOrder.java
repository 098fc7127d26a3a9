/*
 * Filled through setters before it is sent. Every field starts unset, and no field is checked
 * here.
 */
package eu.galdarex.bgrouplibrary.data.query;

/**
 * An approver's decision on an order, with the comments and the customer's order id.
 */
public class QueryApproveOrder {

    private String code;
    /**
     * A plain boolean, so a decision that was never set reads as false, not as approval.
     */
    private boolean approve;
    private String approverComment;
    private String orderComment;
    /**
     * A second id kept apart from code; setting one leaves the other unchanged.
     */
    private String customerOrderId;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isApprove() {
        return approve;
    }

    public void setApprove(boolean approve) {
        this.approve = approve;
    }

    public String getApproverComment() {
        return approverComment;
    }

    public void setApproverComment(String approverComment) {
        this.approverComment = approverComment;
    }

    public String getOrderComment() {
        return orderComment;
    }

    public void setOrderComment(String orderComment) {
        this.orderComment = orderComment;
    }

    public String getCustomerOrderId() {
        return customerOrderId;
    }

    public void setCustomerOrderId(String customerOrderId) {
        this.customerOrderId = customerOrderId;
    }
}
