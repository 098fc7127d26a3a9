/*
 * Builds a new PromotionRepository for a given context when invoked as a function.
 */
package eu.galdarex.bgrouplibrary.repository

import android.content.Context

object PromotionRepositoryFactory: (Context) -> PromotionRepository {
    override fun invoke(context: Context): PromotionRepository {
        return PromotionRepository(context)
    }
}
