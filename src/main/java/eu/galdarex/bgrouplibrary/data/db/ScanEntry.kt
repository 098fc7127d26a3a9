package eu.galdarex.bgrouplibrary.data.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import org.joda.time.LocalDate

/**
 * One scan of the scan list (table scan_entries): the EAN, how many, and when, per company and user.
 */
@Entity(tableName = "scan_entries")
class ScanEntry {
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") var id: Long = 0
    @ColumnInfo(name = "company") var company: String? = null
    @ColumnInfo(name = "userid") var userid: String? = null
    @ColumnInfo(name = "date") var date: LocalDate? = null
    @ColumnInfo(name = "time") var time: Long = 0
    @ColumnInfo(name = "eancode") var eancode: String? = null
    @ColumnInfo(name = "amount") var amount: Int = 0
}
