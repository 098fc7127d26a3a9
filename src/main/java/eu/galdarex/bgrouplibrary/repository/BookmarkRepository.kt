package eu.galdarex.bgrouplibrary.repository

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import api.ApiClient
import base.ResponseReceiver
import base.ServiceCallBase
import com.hybris.mobile.lib.http.error.Error
import com.hybris.mobile.lib.http.error.ErrorList
import eu.galdarex.bgrouplibrary.data.bookmarks.RemoteBookmarkEntry
import eu.galdarex.bgrouplibrary.data.bookmarks.RemoteBookmarkList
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

class BookmarkRepository private constructor(context: Context) {

    companion object: ServiceCallBase<BookmarkRepository, Context>(::BookmarkRepository)

    private val mContext: Context = context
    private val mService: ApiClient = ApiClient.getInstance(context)
    private val preferences: SharedPreferences by lazy {
        context.getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE)
    }

    data class MoreAddAllEntry(
        val materialId: String,
        val quantity: Int,
        val product: TrackingManager.Product? = null
    )

    private val defaultBookmarksUid
        get() = preferences.getString(SharedPrefsKey.Shared.PREFIX+SharedPrefsKey.Shared.KEY_BOOKMARKS_DEFAULT_UID, null)
    private var bookmarksLiveData: MutableMap<Key, MutableLiveData<DataResult<List<Bookmark>>>> = mutableMapOf()
    private var bookmarkDetailLiveData: MutableMap<DetailKey, MutableLiveData<BookmarkDetail>> = mutableMapOf()

    fun getDefaultBookmarksUid(): String?{
        return defaultBookmarksUid
    }

    private fun getDefaultBookmarksUidOrThrow(): String{
        return getDefaultBookmarksUid() ?: throw MissingUidException.create(getDefaultBookmarksUid())
    }

    /**
     * There is one LiveData per (uid, type), so repeated fetches push into the same instance that
     * earlier callers observe.
     */
    private fun getBookmarksLiveData(uid: String, type: BookmarkType) = bookmarksLiveData.getOrPut(Key(uid, type)) { MutableLiveData() }

    private fun getDetailLiveData(uid: String, id: String) = bookmarkDetailLiveData.getOrPut(DetailKey(uid, id)){ MutableLiveData() }

    fun fetchBookmarks(type: BookmarkType = BookmarkType.USER, uid: String = getDefaultBookmarksUid()?:""): LiveData<DataResult<List<Bookmark>>> {
        val liveData = getBookmarksLiveData(uid, type)
        // An empty uid, including the default when none is stored, gives an immediate error
        // without touching the database or the network.
        if (uid.isEmpty()) {
            liveData.value = DataResult.createError(MissingUidException.create(uid))
            return liveData
        }

        if (!uid.isEmpty()) {
            // The first non-empty uid fetched is stored as the default; an existing default is
            // never overwritten here.
            if (defaultBookmarksUid == null) {
                preferences.edit {
                    putString(SharedPrefsKey.Shared.PREFIX+SharedPrefsKey.Shared.KEY_BOOKMARKS_DEFAULT_UID, uid)
                }
            }

            val database = Database.getInstance()
            // The cached copy is published before the network request, so observers get the stored
            // list first and the server result replaces it later.
            liveData.value = database?.getBookmarkList(type)?.let { DataResult.createCached(it) }

            database?.invalidateBookmark(type)

            mService.sendRequest(
                ResponseReceiver(
                    BookmarkListResponseReceiver(type, uid, database ?:return liveData, liveData),
                    RequestParams(
                        HttpMethod.GET,
                        RemoteBookmarkList::class.java,
                        ErrorList::class.java
                    )
                ), false, null,
                UrlBuilder.buildCartsListUrl(mContext, mService.tenantConfig, type, uid, mService.locale)
            )
        }

        return liveData
    }

    fun fetchBookmarkDetail(uid: String, id: String): LiveData<DataResult<BookmarkDetail>> {
        val d = getDetailLiveData(uid, id)
        // The shared detail LiveData gets the stored copy at once; the returned LiveData only
        // carries the network outcome.
        d.value = Database.getInstance()?.getBookmarkDetail(id, uid)?.data
        val result = MutableLiveData<DataResult<BookmarkDetail>>()
        mService.sendRequest(
            ResponseReceiver(
                BookmarkDetailResponseReceiver(
                    d,
                    result
                ),
                RequestParams(
                    HttpMethod.GET,
                    RemoteBookmarkEntry::class.java,
                    ErrorList::class.java
                )
            ), false, null,
            UrlBuilder.buildCartUrl(mContext, mService.tenantConfig, id, uid, mService.locale)
        )

        return result
    }

    fun addBookmarkEntry(uid: String, id: String, materialId: String, quantity: Int) : MutableLiveData<DataResult<List<Bookmark>>> {
        // This throws when no default uid has been stored, before any request is sent.
        val code = getDefaultBookmarksUidOrThrow()
        val database = Database.getInstance()

        database?.invalidateBookmark(BookmarkType.USER)

        val result = MutableLiveData<DataResult<List<Bookmark>>>()

        mService.sendRequest(
            ResponseReceiver(
                BookmarkListResponseReceiver(BookmarkType.USER, uid, database!!, result),
                RequestParams(
                    HttpMethod.POST,
                    RemoteBookmarkList::class.java,
                    ErrorList::class.java
                )
            ),
            false,
            JSONObject().put("qty", quantity).put("productCode", materialId).toString(),
            UrlBuilder.buildAddEntryToCartUrl(
                mContext,
                mService.tenantConfig,
                code,
                id,
                mService.locale
            )
        )
        // This observer runs once: it removes itself after the first change and only refreshes
        // when that change is a completed state.
        result?.observeForever(object : Observer<DataResult<List<Bookmark>>> {
            override fun onChanged(t: DataResult<List<Bookmark>>?) {
                if (t?.state?.completed == true) {
                    refreshBookmarksQuietly()
                }
                result.removeObserver(this)
            }
        })

        return (result)
    }

    fun refreshBookmarksQuietly() {
        val id = getDefaultBookmarksUid()
        if (!id.isNullOrBlank()) {
            fetchBookmarks(BookmarkType.USER, id)
            // The map is copied first because the loop removes keys from bookmarkDetailLiveData,
            // and changing a map while iterating it directly would throw
            // ConcurrentModificationException.
            val d = mutableMapOf<DetailKey, MutableLiveData<BookmarkDetail>>()
            d.putAll(bookmarkDetailLiveData)
            d.asIterable().forEach {
                // This is a prefix match on the uid, not equality, so every detail key whose uid
                // starts with the default uid is included.
                if(it.key.uid.startsWith(id?:"")) {
                    // Details that are still observed are fetched again; unobserved ones are
                    // dropped, so a later fetchBookmarkDetail creates a fresh LiveData for them.
                    if (it.value.hasActiveObservers()) {
                        fetchBookmarkDetail(it.key.uid, it.key.id)
                    } else {
                        bookmarkDetailLiveData.remove(it.key)
                    }
                }
            }
        }
    }

    private data class Key(val uid: String, val type: BookmarkType)
    private data class DetailKey(val uid: String, val id: String)

    private class BookmarkListChangeNameResponseReceiver(val id: String, val type: BookmarkType, val uid: String,
                                                         val database: Database, val local:MutableLiveData<BookmarkDetail>,
                                                         result: MutableLiveData<DataResult<BookmarkDetail?>>):
        LiveDataResponseReceiver<BookmarkDetail?, RemoteBookmarkList>(result) {

        override fun transform(data: RemoteBookmarkList): BookmarkDetail? {
            // The loader runs before the local detail is touched. The name is updated in place
            // only when both the server entry and a local value exist; otherwise the returned
            // value is left as it was.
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
        LiveDataResponseReceiver<BookmarkDetail?, RemoteBookmarkList>(result) {

        override fun transform(data: RemoteBookmarkList): BookmarkDetail? {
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
        LiveDataResponseReceiver<BookmarkDetail?, RemoteBookmarkList>(result) {

        override fun transform(data: RemoteBookmarkList): BookmarkDetail? {
            val task = BookmarkLoader(data, type, database, uid)
            task.execute()
            // This returns null when the list holds no cart with this id, and local is then left
            // unchanged.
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
        LiveDataResponseReceiver<List<Bookmark>, RemoteBookmarkList>(result) {

        override fun transform(data: RemoteBookmarkList): List<Bookmark> {
            val task = BookmarkLoader(data, type, database, uid)
            task.execute()
            return task.bookmarks
        }
    }

    private class BookmarkDetailResponseReceiver(val local: MutableLiveData<BookmarkDetail>?,
                                                 result: MutableLiveData<DataResult<BookmarkDetail>>):
        LiveDataResponseReceiver<BookmarkDetail, RemoteBookmarkEntry>(result) {

        override fun transform(data: RemoteBookmarkEntry): BookmarkDetail {
            // Entries whose product has no articleId are dropped from the detail.
            return BookmarkDetail(data.code, if(data.shared == true) BookmarkType.SHARED else BookmarkType.USER, data.name, data.shared ?: false, data.summaryData, data.entries.filter { it.product.articleId!=null })
        }

        override fun onResponse(data: BookmarkDetail) {
            super.onResponse(data)
            // The shared detail LiveData is updated only after the base receiver has handled the
            // response.
            local?.value = data
        }

    }

    private class LoadStockDataTask (val detail: MutableLiveData<BookmarkDetail>, val data: MutableLiveData<DataResult<BookmarkDetail?>>,  val mService: ApiClient, val result: MutableLiveData<DataResult<BookmarkDetail?>>) {

        fun attach(){
            data.observeForever(object : Observer<DataResult<BookmarkDetail?>> {
                override fun onChanged(t: DataResult<BookmarkDetail?>?) {
                    // A null payload loads no stock, so the result stays unpublished.
                    t?.data?.let { loadStockData(t, it) }
                    data.removeObserver(this)
                }

            })
        }

        private var requestCount = 0
        fun loadStockData(requestResult: DataResult<BookmarkDetail?>, data: BookmarkDetail) {
            // With no entries the countdown would never reach zero, so the detail and the result
            // are published here straight away.
            if(data.entries.isEmpty()) {
                detail.value = data
                result.value = requestResult
                return
            }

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
                    override fun onChanged(t: DataResult<MaterialStock?>?) {
                        // A missing answer or a missing stock falls back to the shared
                        // out-of-stock placeholder with level 0, so every entry ends up with a
                        // stock.
                        entry.product.stock = if(t?.data==null) nullStock
                        else t.data.stock?:nullStock

                        // Each stock answer counts down once. For 3 entries the counter goes 3, 2,
                        // 1, 0, and only the third answer publishes the detail and the result.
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

    private class QuickAddLambda(
        private val repository: BookmarkRepository,
        private val uid: String,
        private val id: String,
        private val result: MutableLiveData<DataResult<*>>,
        private val data: MutableLiveData<AbstractCartEntryController.Callback>
        ):
        (DataResult<*>?) -> Unit {
        override fun invoke(t: DataResult<*>?) {
            repository.fetchBookmarkDetail(uid, id).observeForever {
                repository.getDetailLiveData(uid, id).value = it?.data
                // Success is judged from the state of result, not from the detail fetched above.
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
