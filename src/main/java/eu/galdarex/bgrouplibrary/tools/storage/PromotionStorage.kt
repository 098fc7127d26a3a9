/*
 * Stores and loads a single CrmPromotionData under the key pref.promotion in the promotion
 * preference file, through the inherited LocalStorage helpers.
 */
package eu.galdarex.bgrouplibrary.tools.storage

import android.content.Context

import eu.galdarex.bgrouplibrary.data.marketing.promotion.CrmPromotionData

/***
 * Class for managing the [CrmPromotionData] storage via SharedPreferences
 */
class PromotionStorage(val context: Context): LocalStorage(context) {
    override fun getPreferenceName(): String = pref
    override fun getObservedKeys(): Array<String> =
        arrayOf("pref.promotion")

    fun storePromotion(context: Context, crmPromotionData: CrmPromotionData ){
        store(context, "pref.promotion", crmPromotionData)
    }

    fun loadPromotion(context: Context): CrmPromotionData {
       return load(context,"pref.promotion", CrmPromotionData::class.java, defaultPromotion()).data!!
    }

    /**
     * This default is returned when nothing is stored. It is built from -1 and an empty list.
     */
    private fun defaultPromotion() = CrmPromotionData(-1, emptyList() )

    /**
     * Delegates to the inherited clear with no key arguments.
     */
    fun reset(context: Context){
        clear(context)
    }

    companion object {
        private const val pref = "promotion"
    }
}
