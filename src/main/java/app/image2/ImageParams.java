/*
 * Value object for one image load: source, scale type, index and ratio. equals and hashCode both
 * use all four fields, so two instances with the same values compare equal and hash alike.
 */
package app.image2;

import android.widget.ImageView;

public final class ImageParams {
    public String source;

    public ImageView.ScaleType scaleType;

    public int index;

    public float ratio;

    @Override
    public final boolean equals(final Object o) {

        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        final ImageParams that = (ImageParams) o;

        if (index != that.index) return false;

        // Float.compare counts NaN as equal to NaN and tells 0.0f apart from -0.0f, unlike ==.
        if (Float.compare(that.ratio, ratio) != 0) return false;

        if (source != null ? !source.equals(that.source) : that.source != null) return false;

        return scaleType == that.scaleType;
    }

    @Override
    public final int hashCode() {

        int result = source != null ? source.hashCode() : 0;

        result = 31 * result + index;

        result = 31 * result + (scaleType != null ? scaleType.hashCode() : 0);

        // -0.0f != +0.0f is false, so both zeros hash as 0. equals still separates them, which is
        // allowed because unequal objects may share a hash.
        result = 31 * result + (ratio != +0.0f ? Float.floatToIntBits(ratio) : 0);

        return result;
    }
}
