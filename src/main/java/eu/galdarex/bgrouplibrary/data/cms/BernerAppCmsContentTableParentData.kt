/*
 * Groups optional free-text table data with two optional flags for hiding vertical lines.
 */
package eu.galdarex.bgrouplibrary.data.cms

import eu.galdarex.bgrouplibrary.data.product.data.SimpleTableData

data class BernerAppCmsContentTableParentData(
        val freeText: SimpleTableData?,
        val hideTopVerticalLine: Boolean?,
        val hideBottomVerticalLine: Boolean?
)
