/*
 * One scanned EAN code and amount, tied to a customer list through customerListID, with its
 * resolution state and the product code it resolved to.
 */
package eu.galdarex.bgrouplibrary.data.db.tss

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import org.joda.time.DateTime

/**
 * Both indexes are non-unique, so one list may hold repeated entries for the same EAN.
 */
@Entity(
    indices = [
        Index(value = ["customerListID"], unique = false),
        Index(value = ["customerListID", "eanCode"], unique = false)
    ]
)
data class TssScanEntry(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val date: DateTime,
    val eanCode: String,
    var amount: Int,
    val customerListID: Long,
    var resolvedState: ResolvedState,
    var resolvedEANProductCode: String?
)
