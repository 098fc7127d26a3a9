/*
 * Lists five price kinds held in PricePairData.kind and compared there by identity.
 */
package eu.galdarex.bgrouplibrary.data.price;

public enum PriceKind {
    PUBLIC,
    DISCOUNT,
    SAP,
    BW,
    SHADOW;
}
