/*
 * Adds nothing to Reference and serves as the element type of ProductReferenceList's carousel.
 */
package eu.galdarex.bgrouplibrary.data.product;

public class ProductReference extends Reference {

}
