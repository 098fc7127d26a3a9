/*
 * MediaData subtype that adds a list of icon URL strings, exposed through a plain getter and
 * setter.
 */
package eu.galdarex.bgrouplibrary.data.product;

import java.util.List;

public class MultiIconImage extends MediaData {

    private List<String> iconURLs;

    public List<String> getIconURLs() {
        return iconURLs;
    }

    public void setIconURLs(final List<String> iconURLs) {
        this.iconURLs = iconURLs;
    }
}
