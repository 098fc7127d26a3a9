/*
 * Room relation that pairs a Customer with every TssScanEntry whose customerListID equals its id.
 */
package eu.galdarex.bgrouplibrary.data.db.tss

import androidx.room.Embedded
import androidx.room.Relation

data class CustomerArticleList(
    @Embedded val customer: Customer,
    @Relation(
        parentColumn = "id",
        entityColumn = "customerListID"
    )
    val articles: List<TssScanEntry>
) {
    companion object {
        /**
         * Counts the lists whose customer is not yet transferred; an empty input gives 0.
         */
        fun getNotTransferredCount(customerArticleList: List<CustomerArticleList>): Int {
            return customerArticleList.filter { !it.customer.transferred }.size
        }
    }
}
