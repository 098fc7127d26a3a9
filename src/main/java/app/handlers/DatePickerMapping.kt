package app.handlers

import eu.galdarex.bgrouplibrary.views.order.BgroupDatePickerData
import org.joda.time.LocalDate

// Conversions between Joda dates and the date picker's data
fun toPickerData(localDate: LocalDate): BgroupDatePickerData =
    BgroupDatePickerData(localDate.l(), localDate.k(), localDate.j())

/**
 * Starts from LocalDate(), which is today's date in the default time zone, before the picker
 * fields are applied.
 */
fun toLocalDate(datePickerData: BgroupDatePickerData): LocalDate =
    LocalDate().t(datePickerData.year).s(datePickerData.month).q(datePickerData.day)
