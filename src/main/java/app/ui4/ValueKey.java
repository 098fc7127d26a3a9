/*
 * Keys a labelled value by its integer id.
 */
package app.ui4;

public final class ValueKey {
    public final int id;
    public final String label;

    public ValueKey(int id, String label) {
        this.id = id;
        this.label = label;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ValueKey.class != obj.getClass()) {
            return false;
        }
        if (this.id != ((ValueKey) obj).id) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Returns the id, so keys that are equal also hash alike.
        return this.id;
    }
}
