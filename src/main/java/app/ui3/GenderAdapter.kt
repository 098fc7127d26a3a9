/*
 * Fills a spinner with salutation strings and maps the chosen salutation back to a gender code.
 * getItem and getPosition read items directly, and selectedCode searches genders.
 */
package app.ui3

import android.content.Context
import android.widget.ArrayAdapter
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.Gender

class GenderAdapter(
    context: Context,
    @JvmField val items: List<String>,
    val genders: List<Gender?>?
) : ArrayAdapter<String>(
    /* context = */ context,
    /* resource = */ R.layout.gender_spinner,
    /* textViewResourceId = */ R.id.hint,
    /* objects = */
    items.toTypedArray()
) {
    private val filter = AdapterFilter(this, 0)

    var selectedSalutation: String? = null

    /**
     * Returns the code of the first gender whose salutation equals selectedSalutation, and null
     * when genders is null or nothing matches.
     */
    val selectedCode get() = genders?.firstOrNull { it?.salutation == selectedSalutation }?.code

    override fun getFilter() = filter

    /**
     * Reads items rather than the adapter's own copy.
     */
    override fun getItem(position: Int) = items[position]

    /**
     * Returns -1 when item is null or not in items.
     */
    override fun getPosition(item: String?): Int = items.indexOf(item)

}
