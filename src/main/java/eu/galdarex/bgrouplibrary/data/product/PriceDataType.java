/*
 * Marks how a Price is to be read; Price.equals compares these constants by identity.
 */
package eu.galdarex.bgrouplibrary.data.product;

public enum PriceDataType {
    BUY,
    FROM
}
