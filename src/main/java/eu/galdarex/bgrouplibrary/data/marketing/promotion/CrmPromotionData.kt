/*
 * Holds a CRM promotion result as nested data holders: a count and a list of promotions, each with
 * a customer, a date range, a total sum, text fields and entries carrying prices, material, number
 * and thumbnail details.
 */
package eu.galdarex.bgrouplibrary.data.marketing.promotion

import eu.galdarex.bgrouplibrary.data.Date
import eu.galdarex.bgrouplibrary.data.product.Product

/**
 * count is stored apart from promotions, and nothing here ties it to promotions.size.
 */
data class CrmPromotionData(
    val count: Int,
    val promotions: List<CrmPromotionWsDTO>,
) {
    /**
     * shown is the only var, and the generated equals and hashCode include it, so changing it on a
     * promotion held in a hash-based set or used as a map key breaks lookups.
     */
    data class CrmPromotionWsDTO(
        val atc: List<String>,
        val code: String,
        val customer: Customer,
        val endDate: Date,
        val entries: List<Entry>,
        val entryCount: Int,
        val leading: String,
        val pk: String,
        var shown: Boolean,
        val startDate: Date,
        val sum: Sum,
        val trailing: String
    ) {
        data class Customer(
            val id: String,
            val originalID: String,
            val sortCriteria: String,
            val state: String,
            val text: String
        )

        /**
         * Unlike its siblings, Entry is an open plain class, so its equality is by reference and
         * it has no generated copy or toString.
         */
        open class Entry (
            val basePrice: BasePrice,
            val label: String,
            val material: Material,
            val materialCode: String,
            val baseProduct: String,
            val number: Number,
            val onlineVisible: Boolean,
            val position: Int,
            val serviceVisible: Boolean,
            val thumbnail: Thumbnail,
            val totalPrice: TotalPrice,
            val url: String,
            val successorReplacements: List<Product>?,
            val productCategory: String?,
        ) {
            data class BasePrice(
                val currencyIso: String,
                val formattedValue: String,
                val value: Double
            )

            data class Material(
                val canBeBought: Boolean,
                val code: String,
                val contentUnit: String,
                val minOrderQuantity: Int,
                val salesUnit: Int
            )

            /**
             * Inside Entry this name shadows kotlin.Number, so the number property has this type.
             */
            data class Number(
                val id: String,
                val name: String,
                val visible: String
            )

            data class Thumbnail(
                val code: String,
                val extraLargeUrl: String,
                val mediumUrl: String,
                val thumbNailUrl: String,
                val url: String
            )

            data class TotalPrice(
                val currencyIso: String,
                val formattedValue: String,
                val value: Double
            )
        }

        /**
         * Sum, BasePrice and TotalPrice have identical fields but are distinct types, so one
         * cannot be passed where another is expected.
         */
        data class Sum(
            val currencyIso: String,
            val formattedValue: String,
            val value: Double
        )
    }
}
