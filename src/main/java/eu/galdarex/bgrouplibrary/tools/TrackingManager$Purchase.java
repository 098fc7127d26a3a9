package eu.galdarex.bgrouplibrary.tools;

import java.util.List;

/**
 * Class which contains the entries tracked for a purchase.
 */
public class TrackingManager$Purchase {

    public final String transactionId;
    public final double sum;
    public final double tax;
    public final String currency;
    public final String coupon;
    public final List<TrackingManager$Product> products;
    private final double shipping;

    public TrackingManager$Purchase(String transactionId, double sum, double tax, double shipping, String currency, String coupon, List<TrackingManager$Product> products){
        this.transactionId = transactionId;
        this.sum = sum;
        this.tax = tax;
        this.shipping = shipping;
        this.currency = currency;
        this.coupon = coupon;
        this.products = products;
    }

    /**
     * This is equivalent to the public constructor. Mind the order: create(id, 100.0, 19.0, 5.0,
     * "EUR", null, list) sets sum 100, tax 19 and shipping 5.
     */
    public static TrackingManager$Purchase create(String transactionId, double sum, double tax, double shipping, String currency, String coupon, List<TrackingManager$Product> products){
        return new TrackingManager$Purchase(transactionId, sum, tax, shipping, currency, coupon, products);
    }
}
