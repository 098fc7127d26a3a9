/*
 * A day held as year, month and day, with months counted from 1. It prints as day.month.year,
 * orders by year, then month, then day, and converts to and from a Joda LocalDate.
 */
package eu.galdarex.bgrouplibrary.views.order

import org.joda.time.LocalDate

data class BgroupDatePickerData(val year: Int, val month: Int, val day: Int) {

    override fun toString(): String {
        return  "$day.$month.$year"
    }

    /**
     * A null other gives false, and so do equal dates. Months are compared only when the years
     * match, and days only when the months also match.
     */
    fun isLessThan(other: BgroupDatePickerData?): Boolean {

        if (other == null) {
            return false
        }

        if (year < other.year) {
            return true
        } else if (year == other.year) {
            if (month < other.month) {
                return true
            } else if (month == other.month) {
                if (day < other.day) {
                    return true
                }
            }
        }
        return false
    }

    companion object {
        /** The picker's date of a calendar day (months counted from 1, as toString shows them). */
        @JvmStatic
        fun toPickerData(date: LocalDate): BgroupDatePickerData = BgroupDatePickerData(date.year, date.monthOfYear, date.dayOfMonth)

        @JvmStatic
        fun toLocalDate(data: BgroupDatePickerData): LocalDate = LocalDate(data.year, data.month, data.day)
    }
}
