package eu.galdarex.bgrouplibrary.data.voucher;

import java.util.List;

/**
 * The vouchers of a cart.
 */
public class VoucherList {

    private List<Voucher> vouchers;

    public List<Voucher> getVouchers() {
        return vouchers;
    }
}
