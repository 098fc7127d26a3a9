/*
 * Turns one TSS scan entry into its product through a suspending call. Resolved entries that have
 * a code are looked up in the scan database. Unresolved ones go to the service through
 * ProductResolveCallback, which saves the result and resumes. Any other state yields null.
 */
package eu.galdarex.bgrouplibrary.repository

import app.common.MainApplication
import eu.galdarex.bgrouplibrary.data.db.tss.ResolvedState
import eu.galdarex.bgrouplibrary.data.db.tss.TssScanEntry
import eu.galdarex.bgrouplibrary.database.Database
import text.StringUtils
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/* Resolves the product of a TSS scan from the database when already resolved, else from the service. */
class ResolveScanCoroutine constructor(private val entry: TssScanEntry, private val repository: CustomerRepository){
    /**
     * Exactly one branch resumes the continuation, and the database and service branches do so
     * later from their callbacks.
     */
    suspend fun resolve(): Any? =
        suspendCoroutine<Any?> { continuation ->
            when {
                entry.resolvedState == ResolvedState.RESOLVED &&
                        !StringUtils.isEmpty(entry.resolvedEANProductCode) -> {
                    val code = entry.resolvedEANProductCode!!
                    Database.runAsyncForResult({
                        repository.database.scanDao().findScanProduct(code)
                    }, { product ->
                        continuation.resume(product)
                    })
                }
                entry.resolvedState == ResolvedState.UNRESOLVED -> {
                    MainApplication.restClient!!.getProductByCode(
                        ProductResolveCallback(repository, entry, continuation),
                        entry.eanCode,
                        null)
                }
                else ->
                    continuation.resume(null)
            }
        }
}
