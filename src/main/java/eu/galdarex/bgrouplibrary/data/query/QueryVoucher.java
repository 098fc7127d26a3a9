/*
 * Pairs a voucher id with the order code it is applied to; both stay null until set.
 */
package eu.galdarex.bgrouplibrary.data.query;

/**
 * A voucher to apply to an order.
 */
public class QueryVoucher {

    private String voucherId;
    /**
     * Names the order the voucher goes on.
     */
    private String orderCode;

    public String getVoucherId() {
        return voucherId;
    }

    public void setVoucherId(String voucherId) {
        this.voucherId = voucherId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }
}
