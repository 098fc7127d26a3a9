package eu.galdarex.bgrouplibrary.tools;

import java.util.List;

/**
 * Class which contains the entries tracked for a checkout.
 */
public class TrackingManager$CheckoutData {

    public final String voucherCode;
    public final String currency;
    public final double value;
    public final List<TrackingManager$Product> products;

    private TrackingManager$CheckoutData(List<TrackingManager$Product> products, String currency, String voucherCode, double value){

        this.products = products;
        this.currency = currency;
        this.voucherCode = voucherCode;
        this.value = value;
    }

    /**
     * Keeps the given product list reference, so later changes to that list show up in this
     * object.
     */
    public static TrackingManager$CheckoutData create(List<TrackingManager$Product> products, String currency, String voucherCode, double value){
        return new TrackingManager$CheckoutData(products, currency, voucherCode, value);
    }
}
