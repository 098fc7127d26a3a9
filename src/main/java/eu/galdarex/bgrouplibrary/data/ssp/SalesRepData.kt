/*
 * Holds two optional sales contacts, and either one may be null.
 */
package eu.galdarex.bgrouplibrary.data.ssp

data class SalesRepData(
    val salesRep: SalesRepContactData?,
    val insideSalesRep: SalesRepContactData?
)
