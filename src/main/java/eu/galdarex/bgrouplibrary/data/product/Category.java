package eu.galdarex.bgrouplibrary.data.product;

import java.io.Serializable;

/**
 * A catalog category a product belongs to.
 */
public class Category implements Serializable {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
