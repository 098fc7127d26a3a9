/*
 * Wraps a list of CmDocument entries, and the list itself may be null as well as empty.
 */
package eu.galdarex.bgrouplibrary.data.chemical

data class CmDocumentList(val cmDocumentList: List<CmDocument>?)
