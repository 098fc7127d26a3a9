/*
 * Same customer relation, but each scan entry arrives with its matched product.
 */
package eu.galdarex.bgrouplibrary.data.db.tss

import androidx.room.Embedded
import androidx.room.Relation

data class CustomerProducts(
    @Embedded val customer: Customer,
    @Relation(
        parentColumn = "id",
        entityColumn = "customerListID"
    )
    val products: List<ScanEntryProduct>
)
