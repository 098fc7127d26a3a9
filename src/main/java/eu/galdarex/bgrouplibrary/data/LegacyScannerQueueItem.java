/*
 * Deprecated, Gson-mapped scanner queue record with a code, quantity, timestamp, integer state,
 * sync timestamp and optional product, all changeable through setters. Equality and hashing look
 * only at code, quantity and dateTime, so items that differ only in state, sync time or product
 * count as equal. Changing any of those three fields while the item sits in a hash-based set or
 * map hides it from lookups.
 */
package eu.galdarex.bgrouplibrary.data;

import com.google.gson.annotations.SerializedName;

import eu.galdarex.bgrouplibrary.data.product.Product;

/**
 * The scanner queue entity
 */
@Deprecated
public class LegacyScannerQueueItem {

    @SerializedName("code")
    private String code;

    @SerializedName("quantity")
    private int quantity;

    @SerializedName("dateTime")
    private long dateTime;

    @SerializedName("state")
    private int state;

    @SerializedName("synchronizeDateTime")
    private long synchronizeDateTime;

    @SerializedName("product")
    private Product product;

    public LegacyScannerQueueItem() {
    }

    /**
     * Sets only the code; quantity, state and both timestamps stay zero.
     */
    public LegacyScannerQueueItem(String code) {
        this.code = code;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LegacyScannerQueueItem that = (LegacyScannerQueueItem) o;

        if (quantity != that.quantity) return false;
        if (dateTime != that.dateTime) return false;
        // Null-safe: two null codes are equal.
        return code != null ? code.equals(that.code) : that.code == null;

    }

    @Override
    public int hashCode() {
        int result = code != null ? code.hashCode() : 0;
        result = 31 * result + quantity;
        // Folds the 64-bit time into 32 bits by XOR-ing its halves: for 2^32 + 5, the high half 1
        // XOR the low half 5 gives 4.
        result = 31 * result + (int) (dateTime ^ (dateTime >>> 32));
        return result;
    }

    public String getCode() {
        return code;
    }

    public long getDateTime() {
        return dateTime;
    }

    public Product getProduct() {
        return product;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getState() {
        return state;
    }

    public long getSynchronizeDateTime() {
        return synchronizeDateTime;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSynchronizeDateTime(long synchronizeDateTime) {
        this.synchronizeDateTime = synchronizeDateTime;
    }
}
