package eu.galdarex.bgrouplibrary.tools;

/**
 * Provides entries for the product related tracking events
 */
public class TrackingManager$Product {

    /**
     * sku, name and category are fixed at creation. price, quantity and vpe can be changed later
     * through the setters.
     */
    final String sku;
    final String name;
    final String category;
    double price;
    long quantity;
    long vpe;

    private TrackingManager$Product(String sku, String name, String category, double price, long quantity, long vpe){

        this.sku = sku;
        this.name = name;
        this.category = category;
        this.price = price;
        this.quantity = quantity;
        this.vpe = vpe;
    }

    public static TrackingManager$Product create(String sku, String name, String category, double price, long quantity, long vpe){
        return new TrackingManager$Product(sku, name, category, price, quantity, vpe);
    }

    /**
     * Fallback product with empty data.
     * @return fallback product
     */
    public static TrackingManager$Product createFallback(){
        // Uses empty strings and zero amounts, never null, for every field.
        return TrackingManager$Product.create("","","",0.0,0L,0L);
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
