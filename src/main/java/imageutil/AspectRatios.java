/*
 * Tests whether a size matches a target aspect ratio, either exactly or within a 16-pixel
 * tolerance when a dimension is a multiple of 16, and defines the common 16:9, 9:16, 3:4 and 4:3
 * ratios.
 */
package imageutil;

import app.cart.helpers.BundleUtils;
import resolution.ResolutionLimits;

import android.util.Rational;
import android.util.Size;

public abstract class AspectRatios {
    public static final Rational sixteenByNine = new Rational(16, 9);
    public static final Rational nineBySixteen = new Rational(9, 16);
    public static final Rational threeByFour = new Rational(3, 4);
    public static final Rational fourByThree = new Rational(4, 3);

    /**
     * A null ratio never matches. An exact reduced ratio always matches. Sizes below the minimum
     * area never get the tolerance.
     */
    public static boolean matchesAspectRatio(Rational aspectRatio, Size size) {
        boolean z = false;
        if (aspectRatio == null) {
            return false;
        }
        Rational rational = new Rational(size.getWidth(), size.getHeight());
        if (aspectRatio.equals(rational)) {
            return true;
        }
        int minimumArea = ResolutionLimits.minimumArea(ResolutionLimits.minimumSize);
        if (size.getWidth() * size.getHeight() < minimumArea) {
            return false;
        }
        int width = size.getWidth();
        int height = size.getHeight();
        Rational aspectRatio2 = new Rational(aspectRatio.getDenominator(), aspectRatio.getNumerator());
        // dimensions that are multiples of 16 may be padded, so the ratio is allowed a 16-pixel tolerance
        int width2 = size.getWidth() % 16;
        boolean z2 = true;
        // With both dimensions multiples of 16, a match in either direction is enough. For
        // example, with 16:9 and 1920x1088 (if the area passes the minimum), 16*1072/9 is about
        // 1905.8, which lies inside (1904, 1936), so the result is true.
        if (width2 == 0 && size.getHeight() % 16 == 0) {
            if (isDimensionNear(Math.max(0, height - 16), width, aspectRatio) || isDimensionNear(Math.max(0, width - 16), height, aspectRatio2)) {
                return true;
            }
            return false;
        }
        // When only one dimension is a multiple of 16, that dimension is the fixed one, and the
        // other, scaled by the ratio, must land within 16 of it. When neither is a multiple of 16,
        // the result is false.
        if (width2 != 0) {
            z2 = false;
        } else if (!isDimensionNear(height, width, aspectRatio)) {
            return false;
        }
        if (size.getHeight() % 16 == 0) {
            if (isDimensionNear(width, height, aspectRatio2)) {
                z = true;
            }
        } else if (z2) {
            z = true;
        }
        return z;
    }

    /**
     * Scales dimension by the ratio and requires the result to fall strictly inside
     * (fixedDimension - 16, fixedDimension + 16), with the lower bound clamped at 0;
     * fixedDimension must be a multiple of 16.
     */
    public static boolean isDimensionNear(int dimension, int fixedDimension, Rational aspectRatio) {
        BundleUtils.checkArgument(fixedDimension % 16 == 0);
        double numerator = (double) (aspectRatio.getNumerator() * dimension) / aspectRatio.getDenominator();
        return numerator > ((double) Math.max(0, fixedDimension - 16)) && numerator < ((double) (fixedDimension + 16));
    }
}
