/*
 * Compares either sizes or prices, depending on which constructor built it. Sizes are ordered by
 * pixel area, optionally reversed. Prices are compared through the current price pair, using gross
 * or net values. At every level of the price chain a null sorts before a non-null, and two nulls
 * are equal.
 */
package imageutil;

import android.util.Size;

import eu.galdarex.bgrouplibrary.data.price.PriceInfoData;
import eu.galdarex.bgrouplibrary.data.price.PricePairData;
import eu.galdarex.bgrouplibrary.data.price.PriceValueData;

import java.util.Comparator;

public final class SizeOrPriceComparator implements Comparator {
    // 0 compares sizes by area, any other value compares prices
    public final int kind;
    // sizes: reverse the order; prices: compare net instead of gross values
    public boolean alternate;

    /**
     * Builds a price comparator that compares gross values, because alternate starts out false.
     */
    public SizeOrPriceComparator() {
        this.kind = 1;
    }

    @Override // java.util.Comparator
    public final int compare(Object o1, Object o2) {
        int compareTo;
        switch (this.kind) {
            case 0:
                Size size1 = (Size) o1;
                Size size2 = (Size) o2;
                // Areas are computed as long values, so products of large dimensions cannot
                // overflow int. For example, 640x480 (307200) against 1280x720 (921600) gives -1,
                // so smaller sizes come first unless alternate flips the sign.
                int signum = Long.signum(((long) size1.getWidth() * size1.getHeight()) - ((long) size2.getWidth() * size2.getHeight()));
                return this.alternate ? signum * (-1) : signum;
            default:
                PriceInfoData price1 = (PriceInfoData) o1;
                PriceInfoData price2 = (PriceInfoData) o2;
                // Null checks run in order on the price, its current pair, the chosen net or gross
                // value data, and the Double itself, and the first level where a null appears
                // decides the result.
                if (price1 == null && price2 == null) {
                    return 0;
                }
                if (price1 == null) {
                    return -1;
                }
                if (price2 == null) {
                    return 1;
                }
                PricePairData current1 = price1.getCurrent();
                PricePairData current2 = price2.getCurrent();
                if (current1 == null && current2 == null) {
                    return 0;
                }
                if (current1 == null) {
                    return -1;
                }
                if (current2 == null) {
                    return 1;
                }
                PriceValueData priceDataToCompare = this.alternate ? current1.getNet() : current1.getGross();
                PriceValueData priceDataToCompare2 = this.alternate ? current2.getNet() : current2.getGross();
                if (priceDataToCompare == null && priceDataToCompare2 == null) {
                    return 0;
                }
                if (priceDataToCompare == null) {
                    return -1;
                }
                if (priceDataToCompare2 == null) {
                    return 1;
                }
                Double value1 = priceDataToCompare.getValue();
                Double value = priceDataToCompare2.getValue();
                if (value1 == null && value == null) {
                    return 0;
                }
                if (value1 == null) {
                    return -1;
                }
                if (value != null) {
                    // Double.compareTo orders the values, so gross 10.0 against gross 12.5 gives a
                    // negative result.
                    compareTo = value1.compareTo(value);
                } else {
                    compareTo = 1;
                }
                return compareTo;
        }
    }

    /**
     * Builds a size comparator; passing true sorts larger areas first.
     */
    public SizeOrPriceComparator(boolean z) {
        this.kind = 0;
        this.alternate = z;
    }
}
