/*
 * Wraps a callback-based database lookup of one customer in a suspend call that returns the result
 * as a CustomerArticleList or null.
 */
package eu.galdarex.bgrouplibrary.repository

import app.callbacks2.CustomerByIdCallable
import app.misc.AppTaskDispatcher
import eu.galdarex.bgrouplibrary.data.db.tss.CustomerArticleList
import eu.galdarex.bgrouplibrary.database.Database
import kotlin.coroutines.suspendCoroutine

class ArticleListLoader(private val repository: CustomerRepository, private val customerId: Long) {

    /**
     * suspendCoroutine holds the caller until the continuation handed to AppTaskDispatcher is
     * resumed; if that never happens, load never returns.
     */
    suspend fun load(): CustomerArticleList? =
            suspendCoroutine { continuation ->
                Database.query(
                        CustomerByIdCallable(
                                repository.database,
                                customerId,
                                2
                        ),
                        AppTaskDispatcher(continuation, 12)::onResult
                )
            }

}
