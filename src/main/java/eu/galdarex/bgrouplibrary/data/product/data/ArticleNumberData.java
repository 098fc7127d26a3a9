/*
 * Pairs an article number's id with its visible form; both are strings that are set and read as
 * they are.
 */
package eu.galdarex.bgrouplibrary.data.product.data;

import java.io.Serializable;

public class ArticleNumberData implements Serializable {

    private String id;
    /**
     * A String, not a boolean; its content is passed through unchanged.
     */
    private String visible;

    public String getId() {
        return id;
    }

    public String getVisible() {
        return visible;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }
}
