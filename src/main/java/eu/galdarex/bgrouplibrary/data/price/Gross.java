/*
 * Gross amount that inherits Net's formatted and value strings, adding nothing.
 */
package eu.galdarex.bgrouplibrary.data.price;

public class Gross extends Net {
}
