/*
 * Defines the value holders of the tracking events: a Product, and a checkout and a purchase that
 * each carry a list of Products. Each is built through a static create method that passes its
 * arguments straight to the constructor. Product keeps sku, name and category fixed but lets
 * price, quantity and vpe change after creation. Checkouts and purchases hold references to the
 * same Product objects, so a change made through a setter also shows in any checkout or purchase
 * list that holds that Product.
 */
package eu.galdarex.bgrouplibrary.tools;

import java.util.List;

/**
 * Holds the entries of the tracking events: products, checkouts and purchases.
 */
public final class TrackingManager {

    /**
     * Provides entries for the product related tracking events
     */
    public static class Product {

        /**
         * These fields have no access modifier, so only code in this package reads them directly.
         */
        final String sku;
        final String name;
        final String category;
        double price;
        /**
         * quantity and vpe are whole numbers kept as long; createFallback sets both to 0.
         */
        long quantity;
        long vpe;

        private Product(String sku, String name, String category, double price, long quantity, long vpe){

            this.sku = sku;
            this.name = name;
            this.category = category;
            this.price = price;
            this.quantity = quantity;
            this.vpe = vpe;
        }

        public static Product create(String sku, String name, String category, double price, long quantity, long vpe){
            return new Product(sku, name, category, price, quantity, vpe);
        }

        /**
         * Fallback product with empty data.
         * @return fallback product
         */
        public static Product createFallback(){
            // Empty strings and zeros for every field; the three setters can fill in the numbers
            // afterwards.
            return Product.create("","","",0.0,0L,0L);
        }

        public void setPrice(double price){
            this.price = price;
        }

        public void setQuantity(long quantity){
            this.quantity = quantity;
        }

        public void setVpe(long vpe){
            this.vpe = vpe;
        }

    }

    /**
     * Class which contains the entries tracked for a checkout.
     */
    public static class CheckoutData {

        public final String voucherCode;
        public final String currency;
        public final double value;
        /**
         * The list reference is stored as given, so later changes the caller makes to that list
         * show here too.
         */
        public final List<Product> products;

        private CheckoutData(List<Product> products, String currency, String voucherCode, double value){

            this.products = products;
            this.currency = currency;
            this.voucherCode = voucherCode;
            this.value = value;
        }

        public static CheckoutData create(List<Product> products, String currency, String voucherCode, double value){
            return new CheckoutData(products, currency, voucherCode, value);
        }
    }

    /**
     * Class which contains the entries tracked for a purchase.
     */
    public static class Purchase {

        public final String transactionId;
        public final double sum;
        public final double tax;
        public final String currency;
        public final String coupon;
        public final List<Product> products;
        private final double shipping;

        public Purchase(String transactionId, double sum, double tax, double shipping, String currency, String coupon, List<Product> products){
            this.transactionId = transactionId;
            this.sum = sum;
            this.tax = tax;
            this.shipping = shipping;
            this.currency = currency;
            this.coupon = coupon;
            this.products = products;
        }

        /**
         * create only forwards to the public constructor, so both give a Purchase with the same
         * fields.
         */
        public static Purchase create(String transactionId, double sum, double tax, double shipping, String currency, String coupon, List<Product> products){
            return new Purchase(transactionId, sum, tax, shipping, currency, coupon, products);
        }
    }
}
