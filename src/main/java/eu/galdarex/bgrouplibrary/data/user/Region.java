/*
 * Pairs a region's iso code with its name and joins the two into one filter string.
 */
package eu.galdarex.bgrouplibrary.data.user;

import java.io.Serializable;

/**
 * The region (state) of an address.
 */
public class Region implements Serializable {

    private String isocode;
    private String name;

    public String getIsocode() {
        return isocode;
    }

    public String getName() {
        return name;
    }

    /**
     * Joins the code and name with "||": code "AB" and name "Alpha" give "AB||Alpha". A null field
     * appears as the text "null".
     */
    public String getFilterString() {
        return isocode + "||" + name;
    }
}
