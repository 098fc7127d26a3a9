/*
 * Serializable record pairing a material code with its price information and a numeric sales unit.
 */
package eu.galdarex.bgrouplibrary.data.product;

import eu.galdarex.bgrouplibrary.data.price.PriceInfoResponseData;

import java.io.Serializable;

public class Material implements Serializable {
    private String code;
    private PriceInfoResponseData priceInfos;
    private long salesUnit;

}
