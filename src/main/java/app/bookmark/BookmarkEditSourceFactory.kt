/*
 * Supplies cart operations to a `ViewModelSource` caller, with behaviour chosen by `mode`. Only
 * `loadCart` does work: in mode 0 it quick-adds codes to the bookmark and forwards the outcome
 * through a LiveData it returns at once. In any other mode it marks each id as a selected filter
 * and reports success immediately. The other three loaders return new LiveData with no value set
 * here.
 */
package app.bookmark

import androidx.lifecycle.MutableLiveData
import app.callbacks.LiveDataForwarder
import app.ui3.FunctionObserver as CallbackObserver
import app.ui4.ToolbarActivity
import eu.galdarex.bgrouplibrary.activities.bookmarks.BookmarkEditActivity
import eu.galdarex.bgrouplibrary.activities.tss.CustomerDetailListActivity
import eu.galdarex.bgrouplibrary.data.costcenter.CostCenter
import eu.galdarex.bgrouplibrary.data.db.bookmarks.BookmarkDetail
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.tools.AbstractCartEntryController.Callback
import eu.galdarex.bgrouplibrary.tools.ViewModelSource

class BookmarkEditSourceFactory(@JvmField val host: ToolbarActivity, @JvmField val mode: Int) : ViewModelSource() {
    override fun loadCart(user: User?, dataSource: List<Any?>?, callback: String?): MutableLiveData<Callback> {
        when (mode) {
            0 -> with (host as BookmarkEditActivity) {
                val resultData = MutableLiveData<Callback>()
                // The bookmark code comes from the currently loaded detail, with a fallback when
                // no detail has loaded yet.
                val code = (viewmodel.data.value as BookmarkDetail?)?.code ?: ""
                // `resultData` is returned before `quickAdd` finishes. It is filled later by the
                // forwarding observer while the activity's lifecycle allows observation.
                viewmodel.repository.quickAdd(viewmodel.uid, code, dataSource as List<String>).observe(this, CallbackObserver(6, LiveDataForwarder(resultData, 1)))
                return resultData
            }
            else -> {
                (dataSource as List<String>).forEach { orgId -> (host as CustomerDetailListActivity).isFilterSelected(1, orgId) }
                // The ids were marked with `isFilterSelected(1, orgId)` synchronously above, so
                // the returned LiveData already holds success.
                return MutableLiveData(Callback.createSuccess())
            }
        }
    }
    /**
     * The caller gets a LiveData here, but this source sets no value on it.
     */
    override fun loadCostCenter(dataSource: List<Any?>?, imitate: CostCenter?) = MutableLiveData<Callback>()
    override fun loadByName(imitate: String?) = MutableLiveData<Callback>()
    override fun loadByCode(callback: String?) = MutableLiveData<Callback>()
}
