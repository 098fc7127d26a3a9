/*
 * Holds a list of application areas; the list may be null.
 */
package eu.galdarex.bgrouplibrary.data.db.chemical

data class ApplicationAreaList (var data: List<ApplicationArea>?)
