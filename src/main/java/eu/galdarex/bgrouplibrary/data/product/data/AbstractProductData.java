/*
 * Holds the fields shared by product data types, namely a code, a plain code and the aboCapable
 * flag, and is extended by ProductDetailsData.
 */
package eu.galdarex.bgrouplibrary.data.product.data;

import java.io.Serializable;

public class AbstractProductData implements Serializable {

    private String code;
    /**
     * Primitive, so it reads false when the source omits it.
     */
    private boolean aboCapable;
    private String plainCode;

    public String getCode() {
        return code;
    }

    public String getPlainCode() {
        return plainCode;
    }

    public boolean isAboCapable() {
        return aboCapable;
    }

    public void setAboCapable(boolean aboCapable) {
        this.aboCapable = aboCapable;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPlainCode(String plainCode) {
        this.plainCode = plainCode;
    }
}
