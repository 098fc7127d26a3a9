package utils

import eu.galdarex.bgrouplibrary.views.order.BgroupDatePickerData

/** Parsing of the date strings that the date pickers write. */
object StringUtils {

    /**
     * Reads "day.month.year", the form BgroupDatePickerData.toString gives; anything else, such as
     * the planned order's placeholder, gives null.
     */
    @JvmStatic
    fun toPickerData(value: String?): BgroupDatePickerData? {
        val parts = value?.split(".")?.map { it.trim().toIntOrNull() } ?: return null
        if (parts.size != 3 || parts.any { it == null }) return null
        return BgroupDatePickerData(parts[2]!!, parts[1]!!, parts[0]!!)
    }
}
