/*
 * Joins a scan entry to the ScanProduct whose EAN equals its resolved code, or null when none
 * matches.
 */
package eu.galdarex.bgrouplibrary.data.db.tss

import androidx.room.Embedded
import androidx.room.Relation
import eu.galdarex.bgrouplibrary.data.db.ScanProduct

data class ScanEntryProduct(
    @Embedded val scanEntry: TssScanEntry,
    @Relation(
        parentColumn = "resolvedEANProductCode",
        entityColumn = "EAN"
    )
    val product: ScanProduct?
)
