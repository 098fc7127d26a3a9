package eu.galdarex.bgrouplibrary.repository

import android.content.Context
import app.callbacks2.DatabaseProvider
import app.callbacks2.ScanQueueCallable
import app.settings.fetch.DeferredTask
import eu.galdarex.bgrouplibrary.data.company.SalesCompany
import eu.galdarex.bgrouplibrary.data.db.ScanEntry
import eu.galdarex.bgrouplibrary.data.db.ScanProduct
import eu.galdarex.bgrouplibrary.data.db.ScanQueueEntry
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.database.Database
import eu.galdarex.bgrouplibrary.tools.storage.ScannerQueueStorage
import org.joda.time.DateTime

/**
 * Repository implementation for scanning data.
 * @constructor Creates instance of scan repository.
 * @param context Context
 */
class ScanRepository constructor(context: Context) : BaseRepository(context) {
	@JvmField val database = DatabaseProvider.openEncryptedDatabase(context)

	companion object {
		private var instance: ScanRepository? = null

		/**
		 * @param context Context
		 * @return ScanRepository instance
		 */
		@JvmStatic fun getInstance(context: Context): ScanRepository? {
			// The first context passed creates the instance. Later calls return it and ignore
			// their context.
			instance ?: let {
				instance = ScanRepository(context)
			}

			return instance
		}


		/**
		 * Returns the user id of the given user. If user is null or anonymous, it will return the
		 * "anonymous" id.
		 * @param user User object
		 * @return User id
		 */
		@JvmStatic fun getUserId(user: User?) =
			if (user == null || user.isAnonymous)
				"anonymous"
			else
				user.uid
	}


	init {

		val storage = ScannerQueueStorage(context)
		try {
			// The HashSet queues entries that are equal by equals only once.
			val entries = HashSet((storage.getQueue(context).data as ScannerQueueStorage.QueueList).items)
			if (entries.size > 0) {
				for (entry in entries) {
					// The entries are re-queued with a null company and user, so they get the
					// "anonymous" user id.
					queueScan(
							null,
							null,
							entry.code,
							entry.quantity
					)
				}
			}
			// The stored queue is cleared only after a successful replay. If reading or casting
			// fails, the catch skips this and the stored queue stays, while construction
			// continues.
			storage.storeQueue(context, ScannerQueueStorage.QueueList(ArrayList()))
		} catch (ex: java.lang.Exception) {
			ex.message
		}
		val time = DateTime()
		// Scan rows dated before t are deleted in the background on every construction.
		val t = time.minusMonths(12).toLocalDate()
		Database.runAsync(database, Runnable {
			database.scanDao().deleteBefore(t)
		})
	}


	/**
	 * Adds a scan to the queue
	 * @param company SalesCompany
	 * @param user Logged in user
	 * @param code Product code
	 * @param quantity Product quantity
	 */
	fun queueScan(
		company: SalesCompany?,
		user: User?,
		code: String?,
		quantity: Int
	) {
		val entry = ScanQueueEntry()
		entry.company = SalesCompany.getCompanyValue(company)
		entry.userid = getUserId(user)
		entry.code = code
		entry.quantity = quantity
		entry.dateTime = DateTime()


		// The insert runs asynchronously, so this returns before the row exists and observers see
		// it later.
		Database.runAsync(database, Runnable {
			database.scanDao().insertQueueEntry(entry)
		})
	}

	/**
	 * Stores a scan entry and, if given, the scanned product
	 * @param company Company value
	 * @param userId User id
	 * @param code EAN code
	 * @param product Scanned product
	 * @param quantity Scanned amount
	 * @param time Time of the scan
	 */
	fun saveScanEntry(company: String?, userId: String?, code: String?, product: Product?, quantity: Int, time: DateTime) {
		val entry = ScanEntry()
		entry.company = company
		entry.userid = userId
		entry.eancode = code
		entry.amount = quantity
		entry.time = time.millis
		entry.date = time.toLocalDate()
		Database.runAsync(database,  {
			database.scanDao().insertScanEntry(entry)
		})

		// A product row is written only when a product is given. The scan entry is written either
		// way.
		if (product != null) {
			val scanProduct: ScanProduct? = ScanProduct.productToScanProduct(company, userId, code, product, time)
			Database.runAsync(database,  {
				database.scanDao().insertScanProduct(scanProduct)
			})
		}
	}


	/**
	 * Returns a live data list to observe the current scan queue.
	 * @param company SalesCompany
	 * @param user User
	 * @return Live data of the queued scans with their products
	 */
	fun observeScanQueue(
		company: SalesCompany?,
		user: User?
	) =
		database.scanDao().observeScanQueue(
			SalesCompany.getCompanyValue(company),
			getUserId(user)
		)

	/** Empties the whole scan queue, of every company and user, in the background. */
	fun deleteAllProducts() {
		Database.executeOperation(database, DeferredTask(database, 7))
	}

	/** Removes one scan from the queue in the background. */
	fun deleteProduct(entry: ScanQueueEntry?) {
		if (entry != null) Database.executeOperation(database, ScanQueueCallable(database, entry, 1))
	}

}
