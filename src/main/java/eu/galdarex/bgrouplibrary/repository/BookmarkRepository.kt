/*
 * Keeps the user's bookmark lists and list details in LiveData holders cached per (uid, type) and
 * per (uid, list id). It fills those holders from the local Database first and then from requests
 * sent through ServiceRepository. Each request gets one of the receiver classes below, which casts
 * the response to RemoteBookmarkList or RemoteBookmarkEntry, stores lists through BookmarkLoader
 * or the bookmark DAO, and posts a DataResult, a Resource or a count to the holder the calling
 * method returned. The default uid lives in SharedPreferences; the first fetchBookmarks call with
 * a non-empty uid writes it, and adding entries and quiet refreshes read it back. Quantity and
 * material edits publish into the bookmarkDetailLiveData holders, while rename, share and delete
 * publish into the separate getDetailLiveData holders.
 */
package eu.galdarex.bgrouplibrary.repository

import eu.galdarex.bgrouplibrary.data.Resource
import eu.galdarex.bgrouplibrary.data.Status
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.hybris.mobile.lib.http.error.Error
import com.hybris.mobile.lib.http.error.ErrorList
import eu.galdarex.bgrouplibrary.data.bookmarks.RemoteBookmarkEntry
import eu.galdarex.bgrouplibrary.data.bookmarks.RemoteBookmarkList
import eu.galdarex.bgrouplibrary.data.bookmarks.query.AddAllQuery
import eu.galdarex.bgrouplibrary.data.bookmarks.query.CreateBookmarkQuery
import eu.galdarex.bgrouplibrary.data.query.QueryChangeBookmarkEntry
import app.common.MainApplication
import app.core2.ServiceRepository
import app.callbacks2.DatabaseProvider
import eu.galdarex.bgrouplibrary.data.db.bookmarks.Bookmark
import eu.galdarex.bgrouplibrary.data.db.bookmarks.BookmarkDetail
import eu.galdarex.bgrouplibrary.data.db.bookmarks.BookmarkType
import eu.galdarex.bgrouplibrary.data.product.MaterialStock
import eu.galdarex.bgrouplibrary.data.product.Stock
import eu.galdarex.bgrouplibrary.database.Database
import eu.galdarex.bgrouplibrary.repository.receivers.CachingReceiver
import eu.galdarex.bgrouplibrary.repository.receivers.LiveDataResponseReceiver
import eu.galdarex.bgrouplibrary.tools.AbstractCartEntryController
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.tools.RequestParams
import eu.galdarex.bgrouplibrary.tools.TrackingManager
import org.json.JSONObject
import chemical.sync.BookmarkLoader
import util.UrlBuilder
import util.extractErrorMessage

/**
 * The constructor is private, so instances come only through the companion, which hands the
 * Context to the constructor reference ::BookmarkRepository.
 */
class BookmarkRepository private constructor(context: Context) {

    companion object: SingletonHolder<BookmarkRepository, Context>(::BookmarkRepository)

    private val mContext: Context = context
    /**
     * The `!!` makes construction throw NullPointerException if MainApplication.restClient is
     * still null when the repository is first built.
     */
    private val mService: ServiceRepository = MainApplication.restClient!!
    /**
     * Lazy, so the preferences file is opened on first use rather than at construction.
     */
    private val preferences: SharedPreferences by lazy {
        context.getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE)
    }

    data class MoreAddAllEntry(
        val materialId: String,
        val quantity: Int,
        val product: TrackingManager.Product? = null
    )

    /**
     * The JvmName is needed because the property's generated getter would have the same JVM
     * signature as the getDefaultBookmarksUid() function below. It returns null until
     * fetchBookmarks has stored a uid.
     */
    @get:JvmName("readDefaultBookmarksUid")
    private val defaultBookmarksUid
        get() = preferences.getString(SharedPrefsKey.Shared.PREFIX+SharedPrefsKey.Shared.KEY_BOOKMARKS_DEFAULT_UID, null)
    /**
     * getOrPut keeps a single holder per (uid, type), so observers stay attached while later
     * fetches replace its value.
     */
    private var bookmarksLiveData: MutableMap<Key, MutableLiveData<DataResult<List<Bookmark>>>> = mutableMapOf()
    /**
     * One holder per (uid, list id). refreshBookmarksQuietly removes entries that have no active
     * observers, and the next access creates a fresh holder.
     */
    private var bookmarkDetailLiveData: MutableMap<DetailKey, MutableLiveData<BookmarkDetail>> = mutableMapOf()

    fun getDefaultBookmarksUid(): String?{
        return defaultBookmarksUid
    }

    /**
     * Used where a request URL needs the stored uid. It throws when nothing is stored yet, passing
     * the null value to the exception.
     */
    private fun getDefaultBookmarksUidOrThrow(): String{
        return getDefaultBookmarksUid() ?: throw MissingUidException.create(getDefaultBookmarksUid())
    }

    private fun getBookmarksLiveData(uid: String, type: BookmarkType) = bookmarksLiveData.getOrPut(Key(uid, type)) { MutableLiveData() }

    fun bookmarkDetailLiveData(uid: String, id: String) = bookmarkDetailLiveData.getOrPut(DetailKey(uid, id)){ MutableLiveData() }

    /**
     * Publishes in two stages into the shared holder. First it sets the cached database list, or
     * null when there is no database or no stored list. Later the BookmarkListResponseReceiver
     * publishes the server result. With the default arguments and no stored uid, uid is "" and
     * only an error is published.
     */
    fun fetchBookmarks(type: BookmarkType = BookmarkType.USER, uid: String = getDefaultBookmarksUid()?:""): LiveData<DataResult<List<Bookmark>>> {
        val liveData = getBookmarksLiveData(uid, type)
        if (uid.isEmpty()) {
            liveData.value = DataResult.createError(MissingUidException.create(uid))
            return liveData
        }

        if (!uid.isEmpty()) {
            // Only the first non-empty uid is saved. For example, fetching "u1" first stores "u1",
            // and a later fetch of "u2" leaves "u1" as the default.
            if (defaultBookmarksUid == null) {
                preferences.edit {
                    putString(SharedPrefsKey.Shared.PREFIX+SharedPrefsKey.Shared.KEY_BOOKMARKS_DEFAULT_UID, uid)
                }
            }

            val database = Database.getInstance()
            // DataResult.createCached marks this value as coming from the database, so observers
            // can tell it apart from the server answer that follows.
            liveData.value = database?.getBookmarkList(type)?.let { DataResult.createCached(it) }

            // The stored list is invalidated only after its cached copy has been read into the
            // holder above.
            database?.invalidateBookmark(type)

            // If Database.getInstance() returned null, the Elvis `return liveData` inside the
            // receiver argument exits before sendRequest runs, so no request is sent without a
            // database.
            mService.sendRequest(
                    BookmarkListResponseReceiver(type, uid, database ?:return liveData, liveData),
                    RequestParams(
                        15,
                        RemoteBookmarkList::class.java,
                        ErrorList::class.java
                    ), false, null,
                UrlBuilder.buildCartsListUrl(mContext, mService.localeSettings, type, uid, mService.department),
                null, null, "GET", null, null
            )
        }

        return liveData
    }

    /**
     * The detail holder `d` is shared and gets the database copy right away. The returned `result`
     * is new on every call, so a caller sees only this request's outcome. The receiver posts to
     * `result` and also copies the parsed detail into `d`.
     */
    fun fetchBookmarkDetail(uid: String, id: String): LiveData<DataResult<BookmarkDetail>> {
        val d = bookmarkDetailLiveData(uid, id)
        d.value = Database.getInstance()?.getBookmarkDetail(id, uid)?.data
        val result = MutableLiveData<DataResult<BookmarkDetail>>()
        mService.sendRequest(
                BookmarkDetailResponseReceiver(
                    d,
                    result
                ),
                RequestParams(
                    15,
                    RemoteBookmarkEntry::class.java,
                    ErrorList::class.java
                ), false, null,
            UrlBuilder.buildCartUrl(mContext, mService.localeSettings, id, uid, mService.department),
            null, null, "GET", null, null
        )

        return result
    }

    /**
     * The URL is built with the stored default uid (`code`), not with the `uid` parameter, which
     * only goes to the receiver. The method throws when no default uid is stored, and `database!!`
     * throws when there is no database instance.
     */
    fun addBookmarkEntry(uid: String, id: String, materialId: String, quantity: Int) : MutableLiveData<DataResult<List<Bookmark>>> {
        val code = getDefaultBookmarksUidOrThrow()
        val database = Database.getInstance()

        database?.invalidateBookmark(BookmarkType.USER)

        val result = MutableLiveData<DataResult<List<Bookmark>>>()

        mService.sendRequest(
                BookmarkListResponseReceiver(BookmarkType.USER, uid, database!!, result),
                RequestParams(
                    15,
                    RemoteBookmarkList::class.java,
                    ErrorList::class.java
                ),
            false,
            null,
            UrlBuilder.buildAddEntryToCartUrl(
                mContext,
                mService.localeSettings,
                code,
                id,
                mService.department
            ),
            hashMapOf("qty" to quantity, "productCode" to materialId), null, "POST", null, null
        )
        // Only the first value posted is inspected, because the observer removes itself after it.
        // The quiet refresh runs only if that value's state is completed.
        result?.observeForever(object : Observer<DataResult<List<Bookmark>>> {
            override fun onChanged(t: DataResult<List<Bookmark>>) {
                if (t?.state?.completed == true) {
                    refreshBookmarksQuietly()
                }
                result.removeObserver(this)
            }
        })

        return (result)
    }

    /**
     * Adds quantity of materialId to the list listId, or to a new list (named name, when given) if
     * listId is null. The result carries the user's lists as the backend returns them.
     * currentVersions is the list version the caller saw; no request needs it.
     */
    fun addToBookmark(userId: String, name: String?, listId: String?, currentVersions: String?, materialId: String, quantity: Int): MutableLiveData<DataResult<List<Bookmark>>> {
        // The query carries a single "materialId:quantity" pair; for example, materialId "M1" with
        // quantity 3 gives "M1:3". A null listId is passed on unchanged.
        val result = MutableLiveData<DataResult<List<Bookmark>>>()
        occService.addAllToBookmarks(BookmarkListResponseReceiver(BookmarkType.USER, userId, Database.getInstance()!!, result),
            listId, AddAllQuery(name, "$materialId:$quantity"))
        return result
    }

    /**
     * Re-fetches the default user's lists, then each loaded detail whose uid starts with that id.
     * Details nobody observes are dropped instead of fetched. The map is copied first because
     * fetchBookmarkDetail (through getOrPut) and remove both modify bookmarkDetailLiveData during
     * the loop.
     */
    fun refreshBookmarksQuietly() {
        val id = getDefaultBookmarksUid()
        if (!id.isNullOrBlank()) {
            fetchBookmarks(BookmarkType.USER, id)
            val d = mutableMapOf<DetailKey, MutableLiveData<BookmarkDetail>>()
            d.putAll(bookmarkDetailLiveData)
            d.asIterable().forEach {
                if(it.key.uid.startsWith(id?:"")) {
                    if (it.value.hasActiveObservers()) {
                        fetchBookmarkDetail(it.key.uid, it.key.id)
                    } else {
                        bookmarkDetailLiveData.remove(it.key)
                    }
                }
            }
        }
    }

    // Lists and entries kept through the shop service (ServiceRepository).

    class BookmarkListCountReceiver(private val type: BookmarkType, private val userId: String,
                                       private val db: Database,
                                       private val liveDataPublisher: MutableLiveData<Any?>) : CachingReceiver(liveDataPublisher) {
        /**
         * The lists go to the DAO through BookmarkLoader's bookmarks without calling execute().
         * The published value is the number of lists the server returned; for example, 3 carts
         * publish 3.
         */
        override fun onResponse(response: Any?) {
            val list = response as RemoteBookmarkList
            db.bookmarkDao().insertBookmarks(BookmarkLoader(list, type, db, userId).bookmarks, userId, type)

            liveDataPublisher.postValue(DataResult(
                RequestState.ofResult(false), list.carts.size))
        }
    }

    /**
     * Renaming shares the replace-and-publish handling of BookmarkListReplaceCountReceiver
     * unchanged.
     */
    private class BookmarkListRenameCountReceiver(listId: String,
                                                         type: BookmarkType,
                                                         userId: String,
                                                         db: Database,
                                                         liveDataPublisher: MutableLiveData<Any?>,
                                                         listLiveDataPublisher: MutableLiveData<Any?>) : BookmarkListReplaceCountReceiver(listId, type, userId, db, liveDataPublisher, listLiveDataPublisher)

    /**
     * Used by delete and, through its subclass, by rename. The list's row is deleted before the
     * returned lists are inserted, so a list missing from the response stays deleted locally.
     */
    open class BookmarkListReplaceCountReceiver(private val id: String,
                                     private val type: BookmarkType,
                                     private val userId: String,
                                     private val db: Database,
                                     protected val liveDataPublisher: MutableLiveData<Any?>,
                                     private val listLiveDataPublisher: MutableLiveData<Any?>) : CachingReceiver(listLiveDataPublisher) {
        override fun onResponse(response: Any?) {
            val list = response as RemoteBookmarkList
            val bookmarks = BookmarkLoader(list, type, db, userId).bookmarks
            db.bookmarkDao().deleteById(id)
            db.bookmarkDao().insertBookmarks(bookmarks, userId, type)

            // The list publisher receives a count of 1, while the detail publisher receives the
            // changed list, as the edit screen reads it.
            listLiveDataPublisher.postValue(DataResult(
                RequestState.ofResult(false), 1))

            // The detail publisher gets the bookmark whose id matches, or null when the response
            // no longer contains that list (as after a delete). postValue allows this to run off
            // the main thread.
            liveDataPublisher.postValue(Resource(Status.SUCCESS, bookmarks.firstOrNull { it.id == id }))
        }
    }

    private class BookmarkEntryResponseReceiver(private val db: Database?,
                                                 private val liveDataPublisher: MutableLiveData<Any?>) : CachingReceiver(liveDataPublisher) {
        /**
         * Publishes the parsed entry wrapped in a DataResult and writes nothing to the database.
         */
        override fun onResponse(response: Any?) {
            val entry = response as RemoteBookmarkEntry
                liveDataPublisher.postValue(DataResult(
                    RequestState.ofResult(false), entry))
        }
    }

    /**
     * Used by shareBookmarkList. Unlike the replace receiver, it does not insert the returned
     * lists; the detail publisher gets the raw RemoteBookmarkList.
     */
    class BookmarkListShareCountReceiver(private val id: String,
                                            private val type: BookmarkType,
                                            private val userId: String,
                                            private val db: Database,
                                            private val liveDataPublisher: MutableLiveData<Any?>,
                                            private val listLiveDataPublisher: MutableLiveData<Any?>) : CachingReceiver(listLiveDataPublisher) {
        override fun onResponse(response: Any?) {
            val list = response as RemoteBookmarkList
                // The list row is deleted in a transaction; the schema keeps no entries of a list
                // (Database_Impl has no entries table), they come with the list from the backend.
                db.runInTransaction {
                    this.db.bookmarkDao().deleteById(id)
                }

                listLiveDataPublisher.postValue(DataResult(
                    RequestState.ofResult(false), 1))

                liveDataPublisher.postValue(DataResult(
                    RequestState.ofResult(false), list))
        }
    }

    /**
     * Reads the same MainApplication.restClient property as mService and throws in the same way
     * when it is null.
     */
    private val occService: ServiceRepository = MainApplication.restClient!!
    private val listCache = hashMapOf<Key, LiveData<*>>()
    private val detailCache = hashMapOf<DetailKey, LiveData<Any?>>()
    /**
     * A separate preferences file from `preferences`. It only holds the refresh flag that
     * clearRefreshFlag removes.
     */
    val refreshPreferences: Lazy<SharedPreferences> = lazy {
        context.getSharedPreferences("bookmarks.preferences", Context.MODE_PRIVATE)
    }
    /**
     * The methods from here on store through this database, while fetchBookmarks,
     * fetchBookmarkDetail, addBookmarkEntry and addToBookmark use Database.getInstance().
     */
    private val database: Database = DatabaseProvider.openEncryptedDatabase(context)

    /**
     * The DAO's LiveData is created once per (uid, type) and then reused, so every caller shares a
     * single database-backed stream.
     */
    fun getBookmarkListLiveData(uid: String, type: BookmarkType): LiveData<*> {
        val key = Key(uid, type)
        if (listCache[key] == null) {
            listCache[key] = database.bookmarkDao().selectAllAsLiveData(uid, type)
        }
        return listCache[key] ?: MutableLiveData<Any?>()
    }

    /**
     * These holders are kept apart from bookmarkDetailLiveData. Rename, share and delete publish
     * into them, and the cast in those methods succeeds because each stored value is a
     * MutableLiveData.
     */
    fun getDetailLiveData(uid: String, id: String): LiveData<Any?> {
        val key = DetailKey(uid, id)
        if (detailCache[key] == null) {
            detailCache[key] = MutableLiveData<Any?>()
        }
        return detailCache[key] ?: MutableLiveData<Any?>()
    }

    fun fetchBookmarkList(uid: String, type: BookmarkType): MutableLiveData<Any?> {
        val resultLiveData = MutableLiveData<Any?>()
        // The shared flag is derived from the type, so only BookmarkType.SHARED requests shared
        // lists. The generic cast succeeds at runtime because type arguments are erased.
        occService.getBookmarkList(BookmarkListResponseReceiver(type, uid, database, resultLiveData as MutableLiveData<DataResult<List<Bookmark>>>), type == BookmarkType.SHARED)
        return resultLiveData
    }

    /**
     * Each material is added with quantity 1; for example, ["A", "B"] becomes "A:1,B:1". Unlike
     * addAllToBookmark, AddAllQuery gets listId as its first field. Every value posted to
     * loadStockDataLiveData starts a new QuickAddLambda, which sets resultLiveData.
     */
    fun quickAdd(userId: String, listId: String, materialIds: List<String>): MutableLiveData<AbstractCartEntryController.Callback> {

        val resultLiveData = MutableLiveData<AbstractCartEntryController.Callback>()
        val loadStockDataLiveData = MutableLiveData<Any?>()
        var entries = materialIds.map { MoreAddAllEntry(it, 1) }

        var quantities = ""
        for (entry in entries) {
            // Each pair ends with a comma, and the last comma is cut off below. An empty list
            // gives "".
            quantities += entry.materialId + ':' + entry.quantity + ','
        }
        if (quantities.isNotEmpty())
            quantities = quantities.substring(0, quantities.length - 1)

        // The response goes through loadStockDataLiveData; QuickAddLambda then loads the list's
        // detail again, which the edit screen shows, and tells resultLiveData the outcome.
        occService.addAllToBookmarks(BookmarkListCountReceiver(BookmarkType.USER, userId, database, loadStockDataLiveData), listId, AddAllQuery(listId, quantities))
        @Suppress("UNCHECKED_CAST")
        loadStockDataLiveData.observeForever(Observer {
            QuickAddLambda(this, userId, listId, loadStockDataLiveData as MutableLiveData<DataResult<*>>, resultLiveData)(it as DataResult<*>?)
        })
        return resultLiveData
    }

    /**
     * Entries are joined as in quickAdd; for example, [(M1, 2), (M2, 5)] gives "M1:2,M2:5".
     * currentVersions becomes AddAllQuery's first field, and a null listId is passed through to
     * addAllToBookmarks.
     */
    fun addAllToBookmark(userId: String, listId: String?, currentVersions: String?, entries: ArrayList<MoreAddAllEntry>): MutableLiveData<Any?> {
        // materialId:quantity pairs, separated by commas
        var quantities = ""
        for (entry in entries) {
            quantities += entry.materialId + ':' + entry.quantity + ','
        }
        if (quantities.isNotEmpty())
            quantities = quantities.substring(0, quantities.length - 1)
        var resultLiveData = MutableLiveData<Any?>()
        @Suppress("UNCHECKED_CAST")
        occService.addAllToBookmarks(BookmarkListResponseReceiver(BookmarkType.USER, userId, database, resultLiveData as MutableLiveData<DataResult<List<Bookmark>>>), listId, AddAllQuery(currentVersions, quantities))

        return resultLiveData
    }

    /**
     * The quantity is sent as text, so 4 becomes "4". The receiver publishes the parsed detail to
     * the returned holder and to bookmarkDetailLiveData(userId, listId).
     */
    fun changeEntryQuantity(quantity: Int, userId: String, listId: String, entryId: String): MutableLiveData<Any?> {
        var resultLiveData = MutableLiveData<Any?>()
        // The answer is the changed list, which goes to the detail that the edit screen shows.
        @Suppress("UNCHECKED_CAST")
        occService.changeBookmarkEntry(BookmarkDetailResponseReceiver(bookmarkDetailLiveData(userId, listId), resultLiveData as MutableLiveData<DataResult<BookmarkDetail>>), listId,
                QueryChangeBookmarkEntry().apply { this.entryId = entryId
                    this.quantity = quantity.toString()
                })

        return resultLiveData
    }

    /**
     * Only entryId and materialId are set on the query; the quantity is left at its default.
     */
    fun changeEntryMaterial(userId: String, listId: String, entryId: String, newMaterialId: String): MutableLiveData<Any?> {
        var resultLiveData = MutableLiveData<Any?>()
        // The answer is the changed list, which goes to the detail that the edit screen shows.
        @Suppress("UNCHECKED_CAST")
        occService.changeBookmarkEntry(BookmarkDetailResponseReceiver(bookmarkDetailLiveData(userId, listId), resultLiveData as MutableLiveData<DataResult<BookmarkDetail>>), listId,
            QueryChangeBookmarkEntry().apply { this.entryId = entryId
                this.materialId = newMaterialId
            })

        return resultLiveData
    }

    /**
     * The receiver is given no database, so deleting an entry changes nothing stored locally. It
     * only publishes the server's entry.
     */
    fun deleteBookmarkEntry(userId: String, listId: String, entryId: String): MutableLiveData<Any?> {
        val resultLiveData = MutableLiveData<Any?>()
        occService.deleteBookmarkEntry(BookmarkEntryResponseReceiver(null, resultLiveData), listId, entryId)
        return resultLiveData
    }

    /**
     * materialIds is passed through as a single string. The count receiver stores the returned
     * lists and publishes how many there are.
     */
    fun deleteBookmarkEntries(userId: String, listId: String, materialIds: String): MutableLiveData<Any?> {
        val resultLiveData = MutableLiveData<Any?>()
        occService.deleteBookmarkEntries(BookmarkListCountReceiver(BookmarkType.USER, userId, database, resultLiveData), listId, materialIds)
        return resultLiveData
    }

    /** Removes every entry of the list, as its loaded detail holds them. */
    fun clearBookmark(uid: String, type: BookmarkType, listId: String): MutableLiveData<Any?> {
        // The material codes come from the detail already loaded in bookmarkDetailLiveData; for
        // example, entries with codes "A" and "B" give "A,B". When no detail is loaded, "" is
        // sent.
        val resultLiveData = MutableLiveData<Any?>()
        val materialIds = bookmarkDetailLiveData(uid, listId).value?.entries?.joinToString(",") { it.product.code } ?: ""
        occService.deleteBookmarkEntries(BookmarkListCountReceiver(type, uid, database, resultLiveData), listId, materialIds)
        return resultLiveData
    }

    fun syncBookmarkState(materialId: String, isSynced: Boolean): MutableLiveData<Any?> {
        val resultPublisher = MutableLiveData<Any?>()
        // A plain CachingReceiver is used, so nothing is stored locally; the outcome goes only to
        // resultPublisher.
        occService.setBookmarkState(materialId, isSynced, CachingReceiver(resultPublisher))
        return resultPublisher
    }

    fun createBookmark(uid: String, name: String?, totalPrice: String?, currency: String?, listType: String?, quantity: Int?): MutableLiveData<Any?> {
        // The query's argument order differs from this method's parameters: name, listType,
        // currency, totalPrice, quantity.
        val query = CreateBookmarkQuery(name, listType, currency, totalPrice, quantity)
        val resultLiveData = MutableLiveData<Any?>()
        occService.createBookmark(BookmarkListCountReceiver(BookmarkType.USER, uid, database, resultLiveData), query)
        return resultLiveData
    }

    fun renameBookmarkList(userId: String, listId: String, name: String, listType: BookmarkType): MutableLiveData<Any?> {
        val resultLiveData = MutableLiveData<Any?>()
        // Renaming reuses the create call, with listId placed in the fourth slot, where
        // createBookmark puts totalPrice.
        val query = CreateBookmarkQuery(name, null, null, listId, null)
        val detailLiveData = getDetailLiveData(userId, listId) as MutableLiveData<Any?>
        // The detail holder receives a Resource with the renamed bookmark. The returned holder
        // receives a count of 1.
        occService.createBookmark(BookmarkListRenameCountReceiver(listId, listType, userId, database, detailLiveData, resultLiveData),
                query)
        return resultLiveData
    }

    fun shareBookmarkList(userId: String, type: BookmarkType, listId: String): MutableLiveData<Any?> {
        val resultLiveData = MutableLiveData<Any?>()
        val detailLiveData = getDetailLiveData(userId, listId) as MutableLiveData<Any?>
        // The detail holder receives the raw returned list, and the list row is deleted locally
        // without being re-inserted.
        occService.shareBookmarkList(BookmarkListShareCountReceiver(listId, type, userId, database, detailLiveData, resultLiveData), listId)
        return resultLiveData
    }

    fun deleteBookmarkList(userId: String, type: BookmarkType, listId: String): MutableLiveData<Any?> {

        val resultLiveData = MutableLiveData<Any?>()
        val detailLiveData = getDetailLiveData(userId, listId) as MutableLiveData<Any?>
        // The replace receiver deletes the row and re-inserts the returned lists, so the detail
        // holder gets null once the list is gone.
        occService.deleteBookmarkList(BookmarkListReplaceCountReceiver(listId, type, userId, database, detailLiveData, resultLiveData), listId)
        return resultLiveData
    }

    fun clearRefreshFlag() {
        // Reading `.value` opens the lazy preferences. apply() writes the removal asynchronously.
        refreshPreferences.value
            .edit()
            .remove("REFRESH_BOOKMARK_LIST")
            .apply()
    }

    /**
     * Data classes compare by value, so getOrPut and the caches find the same holder for equal uid
     * and type.
     */
    private data class Key(val uid: String, val type: BookmarkType)
    private data class DetailKey(val uid: String, val id: String)

    private class BookmarkListChangeNameResponseReceiver(val id: String, val type: BookmarkType, val uid: String,
                                                         val database: Database, val local:MutableLiveData<BookmarkDetail>,
                                                         result: MutableLiveData<DataResult<BookmarkDetail?>>):
        LiveDataResponseReceiver(result) {

        /**
         * Stores the lists through BookmarkLoader.execute(), then copies only the new name onto
         * the existing detail object, mutating it in place. Re-assigning local.value notifies
         * observers. It returns the old detail, or null when none was loaded.
         */
        override fun transform(result: Any?): Any? {
            val data = result as RemoteBookmarkList
            val task = BookmarkLoader(data, type, database, uid)
            task.execute()
            val newData = data.carts.find { it.code == id }
            val oldData = local.value
            if (newData != null && oldData != null) {
                oldData.name = newData.name
                local.value = oldData
            }
            return oldData
        }
    }

    private class BookmarkListShareResponseReceiver(val id: String, val type: BookmarkType, val uid: String,
                                                    val database: Database, val local: MutableLiveData<BookmarkDetail>,
                                                    result: MutableLiveData<DataResult<BookmarkDetail?>>):
        LiveDataResponseReceiver(result) {

        /**
         * Same pattern as the rename receiver, but copies the shared flag, with a null flag from
         * the server read as false.
         */
        override fun transform(result: Any?): Any? {
            val data = result as RemoteBookmarkList
            val task = BookmarkLoader(data, type, database, uid)
            task.execute()

            val newData = data.carts.find { it.code == id }
            val oldData = local.value
            if (newData != null && oldData != null) {
                oldData.shared = newData.shared ?: false
                local.value = oldData
            }
            return oldData
        }
    }

    private class BookmarkListToDetailResponseReceiver(val id: String, val type: BookmarkType, val uid: String,
                                                       val database: Database, val local: MutableLiveData<BookmarkDetail>,
                                                       result: MutableLiveData<DataResult<BookmarkDetail?>>):
        LiveDataResponseReceiver(result) {

        /**
         * Builds a new BookmarkDetail from the matching list instead of patching the loaded one.
         * The type is SHARED only when shared == true, and the result is null when the list is
         * absent.
         */
        override fun transform(result: Any?): Any? {
            val data = result as RemoteBookmarkList
            val task = BookmarkLoader(data, type, database, uid)
            task.execute()
            return data.carts.find { it.code == id }
                .let {
                    it?.let { newData ->
                        BookmarkDetail(
                            newData.code,
                            if (newData.shared == true) BookmarkType.SHARED else BookmarkType.USER,
                            newData.name,
                            newData.shared ?: false,
                            newData.summaryData,
                            newData.entries

                        ).also { local.value = it }
                    }?:null
                }
        }

    }
    private class BookmarkListResponseReceiver(val type: BookmarkType, val uid: String, val database: Database, result: MutableLiveData<DataResult<List<Bookmark>>>):
        LiveDataResponseReceiver(result) {

        /**
         * The value returned here is BookmarkLoader's bookmarks after execute() has run. That is
         * the List<Bookmark> handed to LiveDataResponseReceiver.
         */
        override fun transform(result: Any?): Any? {
            val data = result as RemoteBookmarkList
            val task = BookmarkLoader(data, type, database, uid)
            task.execute()
            return task.bookmarks
        }
    }

    private class BookmarkDetailResponseReceiver(val local: MutableLiveData<BookmarkDetail>?,
                                                 result: MutableLiveData<DataResult<BookmarkDetail>>):
        LiveDataResponseReceiver(result) {

        override fun transform(result: Any?): Any? {
            val data = result as RemoteBookmarkEntry
            // Entries whose product has no articleId are filtered out. The type follows the shared
            // flag as in the receivers above.
            return BookmarkDetail(data.code, if(data.shared == true) BookmarkType.SHARED else BookmarkType.USER, data.name, data.shared ?: false, data.summaryData, data.entries.filter { it.product.articleId!=null })
        }

        /**
         * Expects a BookmarkDetail, the type transform returns. After passing it to super, it
         * mirrors it into the shared detail holder when one was given.
         */
        override fun onResponse(response: Any?) {
            val data = response as BookmarkDetail
            super.onResponse(data)
            local?.value = data
        }

    }

    /**
     * Publishes a detail only after every entry has its stock set. `detail` receives the detail,
     * and `result` receives the original request result.
     */
    private class LoadStockDataTask (val detail: MutableLiveData<BookmarkDetail>, val data: MutableLiveData<DataResult<BookmarkDetail?>>,  val mService: ServiceRepository, val result: MutableLiveData<DataResult<BookmarkDetail?>>) {

        /**
         * Reacts to the first value only. The observer removes itself even when that value carries
         * no data.
         */
        fun attach(){
            data.observeForever(object : Observer<DataResult<BookmarkDetail?>> {
                override fun onChanged(t: DataResult<BookmarkDetail?>) {
                    t?.data?.let { loadStockData(t, it) }
                    data.removeObserver(this)
                }

            })
        }

        private var requestCount = 0
        /**
         * With no entries, both holders are set at once. Otherwise requestCount starts at the
         * entry count; for example, with 3 entries the holders are set when the third stock answer
         * arrives. A second call before all answers arrive resets the count.
         */
        fun loadStockData(requestResult: DataResult<BookmarkDetail?>, data: BookmarkDetail) {
            if(data.entries.isEmpty()) {
                detail.value = data
                result.value = requestResult
                return
            }

            // A single out-of-stock Stock instance is shared by every entry whose stock answer has
            // no data.
            val nullStock = Stock().apply {
                stockLevelStatus = "outOfStock"
                stockDescription = ""
                stockLevel = 0L
            }

            // The detail is published once every entry's stock request has answered.
            requestCount = data.entries.size
            data.entries.forEach { entry ->
                val dataStock = MutableLiveData<DataResult<MaterialStock?>>()
                mService.callProductStockService(CachingReceiver(dataStock), entry.product.materialId, entry.quantity.toString())
                dataStock.observeForever(object : Observer<DataResult<MaterialStock?>> {
                    override fun onChanged(t: DataResult<MaterialStock?>) {
                        // A missing result or a missing stock both fall back to nullStock.
                        entry.product.stock = if(t?.data==null) nullStock
                        else t.data.stock?:nullStock

                        if(--requestCount==0){
                            detail.value = data
                            result.value = requestResult
                        }
                        dataStock.removeObserver(this)
                    }

                })
            }
        }

    }

    /**
     * Runs for each value posted to the quick-add publisher. It re-fetches the list detail and
     * turns the add outcome into a Callback.
     */
    private class QuickAddLambda(
        private val repository: BookmarkRepository,
        private val uid: String,
        private val id: String,
        private val result: MutableLiveData<DataResult<*>>,
        private val data: MutableLiveData<AbstractCartEntryController.Callback>
        ):
        (DataResult<*>?) -> Unit {
        override fun invoke(t: DataResult<*>?) {
            // Every detail emission copies its data into the shared detail holder. The Callback is
            // success only when the add publisher's current state is completed; otherwise it is an
            // error whose message extractErrorMessage takes from that value, with the localized
            // "common_error" text as the default.
            repository.fetchBookmarkDetail(uid, id).observeForever {
                repository.bookmarkDetailLiveData(uid, id).value = it?.data
                data.value = if(result.value?.state?.completed == true) {
                    AbstractCartEntryController.Callback.createSuccess()
                }else{
                    AbstractCartEntryController.Callback.createError(
                        ErrorList(
                            Error().setMessage(
                                result.value.extractErrorMessage(
                                    LocalizationManager.localize("common_error").toString()
                                )
                            )
                        )
                    )
                }
            }
        }

    }
}
