package eu.galdarex.bgrouplibrary.repository

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.common.MainApplication
import eu.galdarex.bgrouplibrary.data.bookmarks.RemoteBookmarkEntry
import eu.galdarex.bgrouplibrary.data.bookmarks.RemoteBookmarkList
import eu.galdarex.bgrouplibrary.data.bookmarks.query.AddAllQuery
import eu.galdarex.bgrouplibrary.data.bookmarks.query.CreateBookmarkQuery
import eu.galdarex.bgrouplibrary.data.db.bookmarks.BookmarkType
import eu.galdarex.bgrouplibrary.data.query.QueryChangeBookmarkEntry
import eu.galdarex.bgrouplibrary.database.Database
import eu.galdarex.bgrouplibrary.repository.receivers.CachingReceiver
import app.core2.ServiceRepository
import app.callbacks2.DatabaseProvider

class BookmarkRepository(context: Context) {
    /**
     * The quantity written next to materialId in the add-all query string.
     */
    class MoreAddAllEntry(val materialId: String, val quantity: Int)

    class LoadStockDataTask(
        private val detailLiveData: MutableLiveData<Any?>,
        private val tradePriceLiveData: MutableLiveData<Any?>,
        private val serviceRepository: ServiceRepository,
        private val resultLiveDataPublisher: MutableLiveData<Any?>
    ) {
        // forwards the loaded entry to the cached detail and to the caller
        fun attach() = tradePriceLiveData.f(Observer { entry ->
            detailLiveData.i(entry)
            resultLiveDataPublisher.i(entry)
        })
    }

    class BookmarkListResponseReceiver(private val type: BookmarkType, private val userId: String,
                                       private val db: Database,
                                       private val liveDataPublisher: MutableLiveData<Any?>) : CachingReceiver<RemoteBookmarkList>(liveDataPublisher) {
        override fun onResponse(list: RemoteBookmarkList) {
            // Lists are stored under userId and type before the count is published. The count is 0
            // when the response has no bookmarks.
            db.bookmarkDao().insertBookmarks(list.bookmarks, userId, type)

            liveDataPublisher.i(DataResult(
                RequestState.ofResult(false), list.bookmarks?.size ?: 0))
        }
    }

    /**
     * Renaming shares the replace-and-publish handling of BookmarkListToDetailResponseReceiver
     * unchanged.
     */
    private class BookmarkListChangeNameResponseReceiver(listId: String,
                                                         type: BookmarkType,
                                                         userId: String,
                                                         db: Database,
                                                         liveDataPublisher: MutableLiveData<Any?>,
                                                         listLiveDataPublisher: MutableLiveData<Any?>) : BookmarkListToDetailResponseReceiver(listId, type, userId, db, liveDataPublisher, listLiveDataPublisher)

    open class BookmarkListToDetailResponseReceiver(private val id: String,
                                     private val type: BookmarkType,
                                     private val userId: String,
                                     private val db: Database,
                                     protected val liveDataPublisher: MutableLiveData<Any?>,
                                     private val listLiveDataPublisher: MutableLiveData<Any?>) : CachingReceiver<RemoteBookmarkList>(listLiveDataPublisher) {
        /**
         * Replaces the stored list: the old row for id is removed first, then the returned list is
         * inserted for userId and type.
         */
        override fun onResponse(list: RemoteBookmarkList) {
            db.bookmarkDao().deleteById(id)
            db.bookmarkDao().insertBookmarks(arrayListOf(list), userId, type)

            // The list publisher receives a count of 1, while the detail publisher receives the
            // full returned list.
            listLiveDataPublisher.i(DataResult(
                RequestState.ofResult(false), 1))

            liveDataPublisher.i(DataResult(
                RequestState.ofResult(false), list))
        }
    }

    private class BookmarkDetailResponseReceiver(private val db: Database?,
                                                 private val liveDataPublisher: MutableLiveData<Any?>) : CachingReceiver<RemoteBookmarkEntry>(liveDataPublisher) {
        override fun onResponse(entry: RemoteBookmarkEntry) {
                liveDataPublisher.i(DataResult(
                    RequestState.ofResult(false), entry))
        }
    }

    class BookmarkListShareResponseReceiver(private val id: String,
                                            private val type: BookmarkType,
                                            private val userId: String,
                                            private val db: Database,
                                            private val liveDataPublisher: MutableLiveData<Any?>,
                                            private val listLiveDataPublisher: MutableLiveData<Any?>) : CachingReceiver<RemoteBookmarkList>(listLiveDataPublisher) {
        override fun onResponse(list: RemoteBookmarkList) {
                // The list row and its entries are deleted in one transaction, so either both go
                // or neither does.
                db.runInTransaction {
                    this.db.bookmarkDao().deleteById(id)
                    this.db.bookmarkEntryDao().deleteByListId(id)
                }

                listLiveDataPublisher.i(DataResult(
                    RequestState.ofResult(false), 1))

                liveDataPublisher.i(DataResult(
                    RequestState.ofResult(false), list))
        }
    }

    private val occService: ServiceRepository = MainApplication.getOccServiceHelper()
    /**
     * One selectAllAsLiveData source per user and type, so repeated calls share the same LiveData.
     */
    private val listCache = hashMapOf<Key, LiveData<*>>()
    /**
     * Every value is a MutableLiveData, which lets callers cast it back to publish detail updates.
     */
    private val detailCache = hashMapOf<DetailKey, LiveData<Any?>>()
    /**
     * Opened only on first use, so constructing the repository does not touch SharedPreferences.
     */
    private val preferences: Lazy<SharedPreferences> = lazy {
        context.getSharedPreferences("bookmarks.preferences", Context.MODE_PRIVATE)
    }
    private val database: Database = DatabaseProvider.openEncryptedDatabase(context)

    fun getBookmarkListLiveData(uid: String, type: BookmarkType): LiveData<*> {
        val key = Key(uid, type)
        if (listCache[key] == null) {
            listCache[key] = database.bookmarkDao().selectAllAsLiveData(uid, type)
        }
        return listCache[key] ?: MutableLiveData<Any?>()
    }

    fun getDetailLiveData(uid: String, id: String): LiveData<Any?> {
        val key = DetailKey(uid, id)
        if (detailCache[key] == null) {
            detailCache[key] = MutableLiveData<Any?>()
        }
        return detailCache[key] ?: MutableLiveData<Any?>()
    }

    fun fetchBookmarkList(uid: String, type: BookmarkType): MutableLiveData<Any?> {
        val resultLiveData = MutableLiveData<Any?>()
        // The boolean flag is true only for SHARED lists.
        occService.getBookmarkList(BookmarkListResponseReceiver(type, uid, database, resultLiveData), type == BookmarkType.SHARED)
        return resultLiveData
    }

    fun fetchBookmarkDetail(uid: String, id: String): MutableLiveData<Any?> {
        val resultLiveData = MutableLiveData<Any?>()
        val loadStockDataLiveData = MutableLiveData<Any?>()
        // The cast holds because detailCache only ever stores MutableLiveData instances (see
        // getDetailLiveData).
        val liveDataPublisher = getDetailLiveData(uid, id) as MutableLiveData<Any?>

        // The detail receiver gets no database, so the entry goes only to loadStockDataLiveData,
        // and LoadStockDataTask relays it from there.
        occService.getBookmarkDetail(BookmarkDetailResponseReceiver(null, loadStockDataLiveData), id)

        LoadStockDataTask(
                liveDataPublisher,
                loadStockDataLiveData,
                occService,
                resultLiveData).attach()
        return resultLiveData
    }

    fun quickAdd(userId: String, listId: String, materialIds: List<String>): MutableLiveData<Any?> {

        val resultLiveData = MutableLiveData<Any?>()
        val loadStockDataLiveData = MutableLiveData<Any?>()
        // Every material is added with a quantity of 1.
        var entries = materialIds.map { MoreAddAllEntry(it, 1) }

        var quantities = ""
        for (entry in entries) {
            quantities += entry.materialId + ':' + entry.quantity + ','
        }
        // Drops the trailing comma left by the loop, and is skipped when materialIds is empty so
        // substring never gets -1. For example, ids A and B give "A:1,B:1".
        if (quantities.isNotEmpty())
            quantities = quantities.substring(0, quantities.length - 1)

        // The response goes through loadStockDataLiveData and is then relayed to resultLiveData by
        // the observer below.
        occService.addAllToBookmarks(BookmarkListResponseReceiver(BookmarkType.USER, userId, database, loadStockDataLiveData), listId, AddAllQuery(listId, quantities))
        loadStockDataLiveData.f(Observer {
            resultLiveData.i(it)
        })
        return resultLiveData
    }

    fun addAllToBookmark(userId: String, listId: String, currentVersions: String, entries: ArrayList<MoreAddAllEntry>): MutableLiveData<Any?> {
        // materialId:quantity pairs, separated by commas
        var quantities = ""
        for (entry in entries) {
            quantities += entry.materialId + ':' + entry.quantity + ','
        }
        // Same trim as in quickAdd. Two entries (A, 3) and (B, 1) give "A:3,B:1", and no entries
        // give an empty string.
        if (quantities.isNotEmpty())
            quantities = quantities.substring(0, quantities.length - 1)
        var resultLiveData = MutableLiveData<Any?>()
        occService.addAllToBookmarks(BookmarkListResponseReceiver(BookmarkType.USER, userId, database, resultLiveData), listId, AddAllQuery(currentVersions, quantities))

        return resultLiveData
    }

    fun changeEntryQuantity(quantity: Int, userId: String, listId: String, entryId: String): MutableLiveData<Any?> {
        var resultLiveData = MutableLiveData<Any?>()
        var loadStockDataLiveData = MutableLiveData<Any?>()
        var detailLiveData = getDetailLiveData(userId, listId) as MutableLiveData<Any?>
        occService.changeBookmarkEntry(BookmarkDetailResponseReceiver(null, loadStockDataLiveData), listId,
                QueryChangeBookmarkEntry().apply { this.entryId = entryId
                    this.quantity = quantity.toString()
                })

        LoadStockDataTask(
                detailLiveData,
                loadStockDataLiveData,
                occService,
                resultLiveData).attach()

        return resultLiveData
    }

    fun changeEntryMaterial(userId: String, listId: String, entryId: String, newMaterialId: String): MutableLiveData<Any?> {
        var resultLiveData = MutableLiveData<Any?>()
        var loadStockDataLiveData = MutableLiveData<Any?>()
        var detailLiveData = getDetailLiveData(userId, listId) as MutableLiveData<Any?>
        occService.changeBookmarkEntry(BookmarkDetailResponseReceiver(null, loadStockDataLiveData), listId,
            QueryChangeBookmarkEntry().apply { this.entryId = entryId
                this.materialId = newMaterialId
            })

        LoadStockDataTask(
            detailLiveData,
            loadStockDataLiveData,
            occService,
            resultLiveData).attach()

        return resultLiveData
    }

    fun deleteBookmarkEntry(userId: String, entryId: String): MutableLiveData<Any?> {
        val resultLiveData = MutableLiveData<Any?>()
        occService.deleteBookmarkEntry(BookmarkListResponseReceiver(BookmarkType.USER, userId, database, resultLiveData), entryId)
        return resultLiveData
    }

    fun deleteBookmarkEntries(userId: String, listId: String, materialIds: String): MutableLiveData<Any?> {
        val resultLiveData = MutableLiveData<Any?>()
        occService.deleteBookmarkEntries(BookmarkListResponseReceiver(BookmarkType.USER, userId, database, resultLiveData), listId, materialIds)
        return resultLiveData
    }

    fun syncBookmarkState(materialId: String, isSynced: Boolean): MutableLiveData<Any?> {
        val resultPublisher = MutableLiveData<Any?>()
        occService.setBookmarkState(materialId, isSynced, CachingReceiver<Void>(resultPublisher))
        return resultPublisher
    }

    fun createBookmark(uid: String, name: String?, totalPrice: String?, currency: String?, listType: String?, quantity: Int?): MutableLiveData<Any?> {
        val query = CreateBookmarkQuery(name, listType, currency, totalPrice, quantity)
        val resultLiveData = MutableLiveData<Any?>()
        occService.createBookmark(BookmarkListResponseReceiver(BookmarkType.USER, uid, database, resultLiveData), query)
        return resultLiveData
    }

    fun renameBookmarkList(userId: String, listId: String, name: String, listType: BookmarkType): MutableLiveData<Any?> {
        val resultLiveData = MutableLiveData<Any?>()
        // Reuses the create query with only the name and the list id set. The list id is the
        // fourth argument.
        val query = CreateBookmarkQuery(name, null, null, listId, null)
        val detailLiveData = getDetailLiveData(userId, listId) as MutableLiveData<Any?>
        // The renamed list goes to this list's cached detail LiveData, and the count goes to
        // resultLiveData.
        occService.createBookmark(BookmarkListChangeNameResponseReceiver(listId, listType, userId, database, detailLiveData, resultLiveData),
                query)
        return resultLiveData
    }

    fun shareBookmarkList(userId: String, type: BookmarkType, listId: String): MutableLiveData<Any?> {
        val resultLiveData = MutableLiveData<Any?>()
        val detailLiveData = getDetailLiveData(userId, listId) as MutableLiveData<Any?>
        occService.shareBookmarkList(BookmarkListShareResponseReceiver(listId, type, userId, database, detailLiveData, resultLiveData), listId)
        return resultLiveData
    }

    fun deleteBookmarkList(userId: String, type: BookmarkType, listId: String): MutableLiveData<Any?> {

        val resultLiveData = MutableLiveData<Any?>()
        val detailLiveData = getDetailLiveData(userId, listId) as MutableLiveData<Any?>
        // On success the list row for listId is deleted and the returned list is inserted in its
        // place.
        occService.deleteBookmarkList(BookmarkListToDetailResponseReceiver(listId, type, userId, database, detailLiveData, resultLiveData), listId)
        return resultLiveData
    }

    fun clearRefreshFlag() {
        preferences.value
            .edit()
            .remove("REFRESH_BOOKMARK_LIST")
            .apply()
    }

    /**
     * Data class equality makes the same userId and type map to one cache entry.
     */
    private data class Key(val userId: String, val type: BookmarkType)

    private data class DetailKey(val userId: String, val listId: String)

    companion object {
        /**
         * Every call builds a new repository, so the list and detail caches are never shared
         * between instances.
         */
        fun getInstance(context: Context): BookmarkRepository = BookmarkRepository(context)
    }
}
