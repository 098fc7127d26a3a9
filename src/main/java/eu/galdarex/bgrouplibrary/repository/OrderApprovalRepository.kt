package eu.galdarex.bgrouplibrary.repository

import android.content.Context

/**
 * The repository behind the delivery prediction of an order approval; its requests go through
 * [BaseRepository.createService].
 */
class OrderApprovalRepository(context: Context) : BaseRepository(context) {
    companion object : SingletonHolder<OrderApprovalRepository, Context>(::OrderApprovalRepository)
}
