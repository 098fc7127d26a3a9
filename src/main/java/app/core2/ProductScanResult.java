/*
 * Holds a scan outcome's replace and duplicate flags and an untyped entry, which addToCart fills
 * with an added count.
 */
package app.core2;

public class ProductScanResult {
    public final Object entry;
    public final boolean isDuplicate;
    public final boolean isReplace;

    public ProductScanResult(boolean isReplace, boolean isDuplicate, Object entry) {
        this.isReplace = isReplace;
        this.isDuplicate = isDuplicate;
        this.entry = entry;
    }
}
