package app.offers

import eu.galdarex.bgrouplibrary.repository.PromotionRepository

/**
 * Lazy initializer for [OfferListActivity]: index 0 creates the adapter, any other index the repository.
 */
class ProviderLambda(
    private val owner: OfferListActivity,
    private val index: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when(this.index) {
            // Index 0 defers to the abstract createPresenter, so each subclass supplies its own
            // adapter. Other indices build the repository from this activity.
            0 -> this.owner.createPresenter()
            else -> PromotionRepository.factory.getInstance(owner)
        }
    }
}
