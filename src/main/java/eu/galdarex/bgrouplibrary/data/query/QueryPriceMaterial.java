/*
 * Holds the two values sent to price one material; both are strings and stay null until set.
 */
package eu.galdarex.bgrouplibrary.data.query;

/**
 * A material and its packing unit to price.
 */
public class QueryPriceMaterial {

    private String material;
    /**
     * The packing unit the price is asked for.
     */
    private String vpe;

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getVpe() {
        return vpe;
    }

    public void setVpe(String vpe) {
        this.vpe = vpe;
    }
}
