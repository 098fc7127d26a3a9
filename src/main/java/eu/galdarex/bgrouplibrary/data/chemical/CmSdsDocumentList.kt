/*
 * Wraps a nullable list of SingleDocumentData entries, held under the field cmTpsDocumentList.
 */
package eu.galdarex.bgrouplibrary.data.chemical

import eu.galdarex.bgrouplibrary.data.product.SingleDocumentData

data class CmSdsDocumentList(val cmTpsDocumentList: List<SingleDocumentData>?)
