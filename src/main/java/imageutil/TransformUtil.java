/*
 * Geometry helpers for mapping between rectangles under rotation and mirroring, normalizing
 * rotation angles, swapping sizes for quarter turns and checking whether two sizes have compatible
 * aspect ratios within a one-pixel margin.
 */
package imageutil;

import app.cart.helpers.BundleUtils;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Size;

public abstract class TransformUtil {
    public static final RectF NORMALIZED_RECT = new RectF(-1.0f, -1.0f, 1.0f, 1.0f);

    /**
     * Maps source onto the square from -1 to 1 first, so the rotation and the horizontal flip both
     * pivot on the origin, which is the centre of the rectangle. The result is then stretched onto
     * target. With FILL, each axis is scaled on its own, so the aspect ratio is not kept.
     */
    public static Matrix getRectToRect(RectF source, RectF target, int sensorToBufferRotationDegrees, boolean mirroring) {
        Matrix matrix = new Matrix();
        matrix.setRectToRect(source, NORMALIZED_RECT, Matrix.ScaleToFit.FILL);
        matrix.postRotate(sensorToBufferRotationDegrees);
        if (mirroring) {
            matrix.postScale(-1.0f, 1.0f);
        }
        Matrix normalizedTransformMatrix = new Matrix();
        normalizedTransformMatrix.setRectToRect(NORMALIZED_RECT, target, Matrix.ScaleToFit.FILL);
        matrix.postConcat(normalizedTransformMatrix);
        return matrix;
    }

    /**
     * Only 0, 90, 180 and 270 are accepted; values such as 360 or -90 throw, so callers normalize
     * first.
     */
    public static boolean isRotated90Or270(int rotationDegrees) {
        if (rotationDegrees == 90 || rotationDegrees == 270) {
            return true;
        }
        if (rotationDegrees == 0 || rotationDegrees == 180) {
            return false;
        }
        throw new IllegalArgumentException("Invalid rotation degrees: " + rotationDegrees);
    }

    /**
     * When substractByOne is true, from contributes its exact ratio; when false, it gets the same
     * one-pixel range as to. For example, with false, 1920x1080 spans about 1.7752 to 1.7804 and
     * 1280x720 spans about 1.7739 to 1.7816, so the ranges overlap and the result is true.
     */
    public static boolean isAspectRatioCompatible(Size from, boolean substractByOne, Size to) {
        float fromMinRatio;
        float fromMaxRatio;
        if (substractByOne) {
            fromMaxRatio = (from.getWidth() * 1.0f) / from.getHeight();
            fromMinRatio = fromMaxRatio;
        } else {
            fromMinRatio = ((from.getWidth() - 1.0f) * 1.0f) / (from.getHeight() + 1.0f);
            fromMaxRatio = ((from.getWidth() + 1.0f) * 1.0f) / (from.getHeight() - 1.0f);
        }
        float toMinRatio = ((to.getWidth() - 1.0f) * 1.0f) / (to.getHeight() + 1.0f);
        float toMaxRatio = ((to.getWidth() + 1.0f) * 1.0f) / (to.getHeight() - 1.0f);
        if (fromMaxRatio >= toMinRatio && toMaxRatio >= fromMinRatio) {
            return true;
        }
        return false;
    }

    public static Size sizeOf(Rect rect) {
        return new Size(rect.width(), rect.height());
    }

    public static Size rotateSize(Size size, int rotationDegrees) {
        // Rejects angles that are not multiples of 90. Width and height are swapped only for
        // quarter turns, so -90, which normalizes to 270, swaps them.
        BundleUtils.checkArgument(rotationDegrees % 90 == 0, "Invalid rotation degrees: " + rotationDegrees);
        if (!isRotated90Or270(normalizeDegrees(rotationDegrees))) {
            return size;
        }
        return new Size(size.getHeight(), size.getWidth());
    }

    /**
     * Adding 360 before the second modulo maps negative angles into 0 to 359; for example, -90 %
     * 360 is -90, -90 + 360 is 270, and 270 % 360 is 270.
     */
    public static int normalizeDegrees(int degrees) {
        return ((degrees % 360) + 360) % 360;
    }
}
