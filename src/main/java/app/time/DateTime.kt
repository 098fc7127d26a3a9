/*
 * Wraps a Calendar as an instant with calendar fields. The secondary constructors build UTC
 * calendars, while the primary one uses whatever calendar it is given. startOfDay works on a fresh
 * UTC copy, so the wrapped calendar is never changed. Equality and hashing use only the epoch
 * milliseconds. The companion holds the shared UTC zone and two lazily built formatters.
 */
package app.time

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The fields are read in this calendar's own zone, which is UTC only when one of the secondary
 * constructors built it.
 */
class DateTime (private val calendar: Calendar) {

    constructor() : this(Calendar.getInstance(utcTimeZone))

    constructor(epochMillis: Long) : this(Calendar.getInstance(utcTimeZone).apply { this.time = Date(epochMillis) })

    /**
     * get start of day at 00:00:00.000 (midnight)
     */
    fun startOfDay() = Calendar.getInstance(utcTimeZone).run {
        // The time fields are cleared on a copy of this instant in UTC; for example, 142200000 ms
        // (day 2, 15:30 UTC) becomes 86400000 ms.
        time = this@DateTime.calendar.time
        apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
    }.run {
        DateTime(this)
    }

    /**
     * Each field is computed once, on first access.
     */
    val year by lazy { calendar.get(Calendar.YEAR) }
    val month by lazy { calendar.get(Calendar.MONTH) + 1 } // Months in calendar are zero based...
    val dayOfMonth by lazy { calendar.get(Calendar.DAY_OF_MONTH) }

    val hour by lazy { calendar.get(Calendar.HOUR_OF_DAY) }
    val minutes by lazy { calendar.get(Calendar.MINUTE) }
    val seconds by lazy { calendar.get(Calendar.SECOND) }


    fun toEpochMillis() = calendar.timeInMillis

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DateTime

        // Two instances holding the same instant in different zones are equal, and hashCode
        // matches this.
        if (toEpochMillis() != other.toEpochMillis()) return false

        return true
    }

    override fun hashCode(): Int {
        return toEpochMillis().hashCode()
    }

    companion object {
        val utcTimeZone: TimeZone = TimeZone.getTimeZone("UTC")

        val dateOnlyFormat by lazy {
            // The formatter writes and reads UTC time followed by a literal Z.
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault()).apply {
                timeZone = utcTimeZone
            }
        }

        val localFormat by lazy {
            // No zone is set here, so this formatter uses the device's default time zone.
            SimpleDateFormat("dd.MM.yyyy, HH:mm", Locale.getDefault())
        }

    }

}
