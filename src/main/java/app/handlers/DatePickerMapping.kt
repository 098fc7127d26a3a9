/*
 * Converts between Joda LocalDate and the picker's year/month/day data, passing Joda's 1–12
 * monthOfYear straight through as the picker's month.
 */
package app.handlers

import eu.galdarex.bgrouplibrary.views.order.BgroupDatePickerData
import org.joda.time.LocalDate

// Conversions between Joda dates and the date picker's data
fun toPickerData(localDate: LocalDate): BgroupDatePickerData =
    BgroupDatePickerData(localDate.year, localDate.monthOfYear, localDate.dayOfMonth)

/**
 * Starts from today's date, then replaces the year, then the month, then the day with the picker's
 * values.
 */
fun toLocalDate(datePickerData: BgroupDatePickerData): LocalDate =
    LocalDate().withYear(datePickerData.year).withMonthOfYear(datePickerData.month).withDayOfMonth(datePickerData.day)
