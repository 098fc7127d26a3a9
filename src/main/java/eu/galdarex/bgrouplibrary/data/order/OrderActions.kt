/*
 * Three flags for the follow-up actions on an order; Serializable, so it can be passed through
 * Java serialization.
 */
package eu.galdarex.bgrouplibrary.data.order

import java.io.Serializable

data class OrderActions(
    val retoure: Boolean,
    val repair: Boolean,
    val complaint: Boolean
) : Serializable
