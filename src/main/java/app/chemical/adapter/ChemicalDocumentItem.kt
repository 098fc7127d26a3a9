/*
 * Wraps a CmDocument as a list item keyed by its code, or an empty key when the code is null, and
 * treats two items as the same when their documents are equal.
 */
package app.chemical.adapter

import eu.galdarex.bgrouplibrary.data.chemical.CmDocument
import app.list.ListItem

class ChemicalDocumentItem(card: CmDocument) : ListItem(card.code ?: "") {
    val document: CmDocument = card

    override fun isSameItem(other: ListItem): Boolean {
        return if (other is ChemicalDocumentItem) {
            val doc = other.document
            document == doc
        } else false
    }
}
