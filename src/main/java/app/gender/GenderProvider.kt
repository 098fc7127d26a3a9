package app.gender

import account.NetPriceConfig
import eu.galdarex.bgrouplibrary.data.GenderData

/**
 * The forms of address (genders) the backend sends at start, stored under "GENDER".
 */
object GenderProvider {
    /** The stored genders, or null before any have arrived. */
    @JvmStatic
    fun getGenderData(): GenderData? = NetPriceConfig.get("GENDER", GenderData::class.java, null) as GenderData?
}
