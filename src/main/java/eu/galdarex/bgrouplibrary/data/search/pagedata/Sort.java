/*
 * Describes one sort option with its code, display name and whether it is the selected one; it has
 * only getters.
 */
package eu.galdarex.bgrouplibrary.data.search.pagedata;

import java.io.Serializable;

public class Sort implements Serializable {

    /**
     * The code used to ask for this sort.
     */
    private String code;
    private String name;
    private boolean selected;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }
}
