/*
 * Loads the user's reorder tiles off the main thread. The call is created on the caller's thread,
 * run on Dispatchers.IO, and its DataResult is posted to the returned LiveData.
 */
package eu.galdarex.bgrouplibrary.repository

import android.content.Context
import androidx.lifecycle.MutableLiveData
import api.TileApi
import app.common.MainApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util2.AppUtils

class ReorderTileRepository(private val context: Context) : BaseRepository(context) {
    companion object {
        val viewModelFactory = SingletonHolder(::ReorderTileRepository)
    }

    fun getReorderTiles(): MutableLiveData<Any?> {
        val resultLiveData = MutableLiveData<Any?>()
        val userUid = MainApplication.restClient!!.resolveUserId(null)
        val tileApi = createService(TileApi::class.java)
        val call = tileApi.fetchReorderTiles(userUid)
        // If the context yields no lifecycle owner, nothing is launched and the LiveData is never
        // set.
        AppUtils.getLifecycleOwner(context)?.launch(Dispatchers.IO) {
            resultLiveData.postValue(toErrorResult<Any?>(call))
        }

        return resultLiveData
    }
}
