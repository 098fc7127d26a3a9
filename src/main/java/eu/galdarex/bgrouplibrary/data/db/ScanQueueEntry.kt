package eu.galdarex.bgrouplibrary.data.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import org.joda.time.DateTime

/**
 * A cart entry scanned offline and waiting to be sent (table scan_queue_entries); state tells
 * whether it is pending, sent or failed, synchronizeDateTime when it was last sent.
 */
@Entity(tableName = "scan_queue_entries")
class ScanQueueEntry {
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") var id: Long = 0
    @ColumnInfo(name = "company") var company: String? = null
    @ColumnInfo(name = "userid") var userid: String? = null
    @ColumnInfo(name = "code") var code: String? = null
    @ColumnInfo(name = "quantity") var quantity: Int = 0
    @ColumnInfo(name = "dateTime") var dateTime: DateTime? = null
    @ColumnInfo(name = "state") var state: Int = 0
    @ColumnInfo(name = "synchronizeDateTime") var synchronizeDateTime: DateTime? = null
}
