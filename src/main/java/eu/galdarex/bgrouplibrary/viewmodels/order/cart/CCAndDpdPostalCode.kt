/*
 * Holds two nullable postal codes, ccPostalCode and dpdPostalCode.
 */
package eu.galdarex.bgrouplibrary.viewmodels.order.cart

data class CCAndDpdPostalCode(val ccPostalCode: String?, val dpdPostalCode: String?)
