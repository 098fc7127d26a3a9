package eu.galdarex.bgrouplibrary.repository

import androidx.lifecycle.MutableLiveData
import chemical.sync.ChemicalSyncTask
import chemical.sync.SyncMode
import eu.galdarex.bgrouplibrary.repository.receivers.CachingReceiver

/**
 * Answer of a chemical's detail request (kind 0) or article documents request (kind 1): the answer
 * is stored for the user and article, where the detail screen observes it, and goes on to liveData
 * as a DataResult.
 */
class ChemicalResponseHandler(
    liveData: MutableLiveData<Any>,
    private val repository: ChemicalOrganizationRepository,
    private val uid: String?,
    private val articleId: String?,
    private val kind: Int
) : CachingReceiver(liveData) {

    override fun onResponse(data: Any?) {
        val mode = if (kind == 0) SyncMode.SYNC_DETAILS else SyncMode.SYNC_DOCUMENTS
        ChemicalSyncTask(mode, repository.database, uid, articleId).execute(data)
    }
}
