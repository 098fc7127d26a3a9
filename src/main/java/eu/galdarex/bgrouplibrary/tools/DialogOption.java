/*
 * A choice in a dialog that pairs a key with a display value and an enabled flag.
 */
package eu.galdarex.bgrouplibrary.tools;

public final class DialogOption {
    public final String key;
    public final String value;
    public final boolean enabled;

    public DialogOption(String key, String value) {
        this.key = key;
        this.value = value;
        this.enabled = true;
    }
    /**
     * Marks the option disabled whatever typeCode is passed.
     */
    public DialogOption(String key, String value, int typeCode) {
        this.key = key;
        this.value = value;
        this.enabled = false;
    }

    /**
     * Equality and hashing use only the key, so ("a","x") and ("a","y",0) are equal and share a
     * hash code.
     */
    public final boolean equals(Object o) {
        boolean result = true;
        if(this != o) {
            if(o == null || this.getClass() != o.getClass()) {
                return false;
            }

            DialogOption other = (DialogOption)o;
            if(!this.key.equals(other.key)) {
                result = false;
            }
        }

        return result;
    }

    public final int hashCode() {
        return this.key.hashCode();
    }
}
