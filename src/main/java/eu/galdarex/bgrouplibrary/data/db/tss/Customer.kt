/*
 * Room table row for a named customer list, keeping its creation, update and transfer times and an
 * optional comment.
 */
package eu.galdarex.bgrouplibrary.data.db.tss

import androidx.room.Entity
import androidx.room.PrimaryKey
import org.joda.time.DateTime

@Entity
data class Customer(
    @PrimaryKey(autoGenerate = true) val id: Long,
    var name: String,
    val creationDate: DateTime,
    val updatedDate: DateTime,
    var transferred: Boolean,
    var transferredDate: DateTime?,
    var comment: String?
    ) {

    // True once the start of the day after the transfer has passed
    fun isTimeUpAfterTransfer(): Boolean {
        // Example: a list transferred at 15:00 on day D turns true from midnight starting day D+1,
        // in the transfer date's zone; untransferred lists or a null date give false.
        return transferred
                && transferredDate != null
                && DateTime().isAfter(
            transferredDate!!
                .plusDays(1)
                .withTimeAtStartOfDay()
                .toInstant().millis)
    }
}
