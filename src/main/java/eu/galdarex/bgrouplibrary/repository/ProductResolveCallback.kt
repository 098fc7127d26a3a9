/*
 * Receives the service answer for one TSS scan's EAN code and resumes the suspended resolver with
 * the outcome. On success it stores the product as a ScanProduct, marks the entry resolved and
 * saves the entry. On error it marks the entry as an unknown product, unless the first error is a
 * connection error. The database writes are queued rather than awaited before the continuation
 * resumes.
 */
package eu.galdarex.bgrouplibrary.repository

import android.content.Context
import app.common.BaseResponseReceiver
import com.hybris.mobile.lib.http.error.ErrorList
import eu.galdarex.bgrouplibrary.data.company.SalesCompany
import eu.galdarex.bgrouplibrary.data.db.ScanProduct
import eu.galdarex.bgrouplibrary.data.db.tss.ResolvedState
import eu.galdarex.bgrouplibrary.data.db.tss.TssScanEntry
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.query.SpecificUser
import eu.galdarex.bgrouplibrary.database.Database
import org.joda.time.DateTime
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import api.ApiResult

/* Response receiver implementation to resolve the EAN code of a TSS scan and store resolved product */
class ProductResolveCallback(
	private val repository: CustomerRepository,
	private val entry: TssScanEntry,
	private val continuation: Continuation<Any?>,
) : BaseResponseReceiver() {
	override fun getActivityContext(): Context? {
		return repository.context
	}

	override fun onResponseReceived(result: ApiResult<*>?) {
		val product = result?.data as Product?
		val scanProduct = ScanProduct.productToScanProduct(
			SalesCompany.getCompanyValue(
				CompanyRepository.getInstance(
					repository.context
				)
					.company
			),
			SpecificUser.UserId.ANONYMOUS.value,
			entry.eanCode,
			product,
			DateTime()
		)!!

		Database.runAsync(repository.database) {
			repository.database.scanDao().insertScanProduct(scanProduct)
		}

		entry.resolvedState = ResolvedState.RESOLVED
		// Storing the EAN as the resolved code lets ResolveScanCoroutine later load this product
		// from the database instead of calling the service.
		entry.resolvedEANProductCode = entry.eanCode
		Database.runAsync(repository.database) {
			repository.database.customerDao().update(entry)
		}

		continuation.resume(scanProduct)
	}

	override fun onErrorHandled(response: ApiResult<*>) {
		val errorList = response.data as ErrorList?
		if (errorList == null ||
			errorList.errors == null ||
			errorList.errors.size <= 0 ||
			"NoConnectionError" != errorList.errors[0].type
		) {
			// A NoConnectionError leaves resolvedState untouched, so an UNRESOLVED entry goes to
			// the service again on the next resolve.
			entry.resolvedState = ResolvedState.UNKNOWN_PRODUCT
			Database.runAsync(
				repository.database
			) {
				repository.database.customerDao().update(entry)
			}
		}

		continuation.resume(null)
	}
}
