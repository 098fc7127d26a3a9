/*
 * Immutable width and height pair that can scale one size to another while keeping its own aspect
 * ratio, orders sizes by area and compares them by value.
 */
package app.camera3;

public final class Size2 implements Comparable {
    public final int width;
    public final int height;

    public Size2(int width2, int height2) {
        this.width = width2;
        this.height = height2;
    }

    /**
     * Matches other's width when this is no wider in proportion, otherwise other's height, so the
     * result always covers other. For example, 4x3 against 100x100 gives 133x100, with integer
     * division truncating.
     */
    public Size2 scaleToFit(Size2 other) {
        int otherHeight = other.height;
        int thisWidth = this.width;
        int otherWidth = other.width;
        int thisHeight = this.height;
        if (thisWidth * otherHeight <= otherWidth * thisHeight) {
            return new Size2(otherWidth, (thisHeight * otherWidth) / thisWidth);
        }
        return new Size2((thisWidth * otherHeight) / thisHeight, otherHeight);
    }

    /**
     * The opposite choice to scaleToFit, so the result always fits inside other. For example, 4x3
     * against 100x100 gives 100x75.
     */
    public Size2 scaleToFill(Size2 other) {
        int otherHeight = other.height;
        int thisWidth = this.width;
        int otherWidth = other.width;
        int thisHeight = this.height;
        if (thisWidth * otherHeight >= otherWidth * thisHeight) {
            return new Size2(otherWidth, (thisHeight * otherWidth) / thisWidth);
        }
        return new Size2((thisWidth * otherHeight) / thisHeight, otherHeight);
    }

    /**
     * Compares sizes by their area.
     */
    @Override
    public int compareTo(Object object) {
        Size2 another = (Size2) object;
        // Shapes with equal area, such as 2x8 and 4x4, compare as 0 even though equals returns
        // false for them.
        int area = this.height * this.width;
        int otherArea = another.height * another.width;
        if (otherArea < area) {
            return 1;
        }
        return otherArea > area ? -1 : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || Size2.class != object.getClass()) {
            return false;
        }
        Size2 other = (Size2) object;
        if (this.width != other.width || this.height != other.height) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return (this.width * 31) + this.height;
    }

    @Override
    public String toString() {
        return this.width + "x" + this.height;
    }
}
