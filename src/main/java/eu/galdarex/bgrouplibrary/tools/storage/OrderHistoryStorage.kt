/*
 * Persists order-history filter state, meaning the two date-picker entries and the specific filter
 * options, in the preference file named by pref, through the store and load helpers inherited from
 * LocalStorage. Date pickers are written under a key the caller chooses but read back only from
 * pref.datepicker.first and pref.datepicker.second. If either entry is missing, loading falls back
 * to a range from one year ago until now. A missing filter yields an empty list.
 */
package eu.galdarex.bgrouplibrary.tools.storage

import app.cart.checkout.CurrentTime


import android.content.Context

import eu.galdarex.bgrouplibrary.data.order.Option
import eu.galdarex.bgrouplibrary.views.order.BgroupDatePickerData

import java.util.Calendar

import org.joda.time.DateTime

class OrderHistoryStorage(context: Context) : LocalStorage(context) {
    override fun getPreferenceName(): String = pref

    override fun getObservedKeys(): Array<String> =
        arrayOf("pref.datepicker.first","pref.datepicker.second")

    /**
     * Removes only the named keys. Inside the lambda, pref shadows the SharedPreferences and is
     * just each key name. With no names given, nothing is removed.
     */
    fun clear(context: Context, vararg prefsEntryName: String) {
        val pref = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)

        val editor = pref.edit()
        prefsEntryName.forEach {pref -> editor.remove(pref) }
        editor.apply()
    }

    /**
     * Clears every key in this preference file, not just the observed keys.
     */
    fun clearAll(context: Context) {
        val editor = context.getSharedPreferences(preferenceName ,Context.MODE_PRIVATE).edit()
        editor.clear().apply()
    }

    fun storeDatePickerData(context: Context, data: BgroupDatePickerData, datePickerNumber: String) {
        store(context, datePickerNumber, data)
    }

    /**
     * Both entries must be present for stored values to be used. If either is null, both are
     * replaced by the default pair.
     */
    fun loadDatePickerData(context: Context): Pair<BgroupDatePickerData, BgroupDatePickerData> {
        val loadedFirstPickerData = load(context, "pref.datepicker.first", BgroupDatePickerData::class.java, null)
        val persistedDateFirstDateEntry = loadedFirstPickerData.data as BgroupDatePickerData?

        val loadedSecondPickerData = load(context, "pref.datepicker.second", BgroupDatePickerData::class.java, null)
        val persistedSecondDateEntry = loadedSecondPickerData.data as BgroupDatePickerData?

        if (persistedDateFirstDateEntry == null || persistedSecondDateEntry == null) {
            // Default range: one year ago until now
            val calendar = Calendar.getInstance()
            // The end date comes from CurrentTime.now(), read separately from the Calendar that
            // supplies the start date.
            val currentDate = CurrentTime.now()
            // Calendar clamps the day when it subtracts a year, so 29 February becomes 28 February
            // of the prior year.
            calendar.add(Calendar.YEAR, -1)
            // Joda's monthOfYear is 1 to 12, so BgroupDatePickerData receives 1-based months
            // rather than Calendar.MONTH values.
            val lastYearDate = DateTime(calendar.time)
            // The default pair is only returned and is not written back to storage.
            return Pair(
                BgroupDatePickerData(
                    lastYearDate.year,
                    lastYearDate.monthOfYear,
                    lastYearDate.dayOfMonth
                ),
                BgroupDatePickerData(
                    currentDate.year,
                    currentDate.monthOfYear,
                    currentDate.dayOfMonth
                )
            )
        }

        return Pair(persistedDateFirstDateEntry, persistedSecondDateEntry)
    }

    fun storeSpecificFilter(context: Context, optionsList: OptionsList) {
        store(context, "pref.specific.filter", optionsList)
    }

    fun loadSpecificFilter(context: Context): List<Option> {
        val filterLoaded =
            load(context, "pref.specific.filter", OptionsList::class.java, OptionsList(emptyList()))
        val persistedFilter = filterLoaded.data
        // Both the empty OptionsList default and the elvis fallback give an empty list when no
        // filter is stored.
        return persistedFilter?.optionsList ?: arrayListOf()
    }

    companion object {
        private const val pref = "orderhistory"
    }
}
