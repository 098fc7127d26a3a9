/*
 * Holds one store language as a serializable value: ISO code, display name, native name and active
 * flag, filled through setters. Equality and hashing cover the same four fields, so languages with
 * equal values match as keys in hash maps and sets, and the text form is the display name.
 */
package eu.galdarex.bgrouplibrary.data.storesession;

import java.io.Serializable;

public class Language implements Serializable {

    private String isocode;
    private String name;
    private Boolean active;
    private String nativeName;

    /**
     * Requires the exact same runtime class, then compares native name, ISO code, name and active
     * flag, with null matching only null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Language language = (Language) o;

        if (nativeName != null ? !nativeName.equals(language.nativeName) : language.nativeName != null)
            return false;
        if (isocode != null ? !isocode.equals(language.isocode) : language.isocode != null)
            return false;
        if (name != null ? !name.equals(language.name) : language.name != null) return false;
        return active != null ? active.equals(language.active) : language.active == null;
    }

    public Boolean getActive() {
        return active;
    }

    public String getIsocode() {
        return isocode;
    }

    public String getName() {
        return name;
    }

    public String getNativeName() {
        return nativeName;
    }

    /**
     * Starts from the native name and folds in the other three fields that equals compares with
     * the factor 31, a null field counting as 0.
     */
    @Override
    public int hashCode() {
        int result = nativeName != null ? nativeName.hashCode() : 0;
        result = 31 * result + (isocode != null ? isocode.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (active != null ? active.hashCode() : 0);
        return result;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public void setIsocode(String isocode) {
        this.isocode = isocode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNativeName(String nativeName) {
        this.nativeName = nativeName;
    }

    /**
     * Uses the display name, not the native name, and may return null.
     */
    @Override
    public String toString() {
        return name;
    }
}
