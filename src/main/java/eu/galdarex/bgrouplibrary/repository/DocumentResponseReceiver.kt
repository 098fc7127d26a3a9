/*
 * Turns API callbacks into DataResult values posted on the given LiveData, branching on the
 * integer kind fixed at construction. Kinds without a branch defer to CachingReceiver. For kind 3,
 * every error callback funnels into the ErrorList overload, so a failed CMS page request posts an
 * error state with an empty CmsContentPage.
 */
package eu.galdarex.bgrouplibrary.repository

import androidx.lifecycle.MutableLiveData
import com.hybris.mobile.lib.http.error.ErrorList
import eu.galdarex.bgrouplibrary.data.chemical.CmDocumentList
import eu.galdarex.bgrouplibrary.data.chemical.CmSdsDocumentList
import eu.galdarex.bgrouplibrary.data.cms.CmsContentPage
import eu.galdarex.bgrouplibrary.repository.receivers.CachingReceiver
import api.ApiResult

class DocumentResponseReceiver(private val liveData: MutableLiveData<DataResult<Any?>?>, private val kind: Int) : CachingReceiver(liveData) {
    override fun onResponse(data: Any?) {
        when (kind) {
            0 -> {
                // Kinds 0 and 2 expect a non-null body of the matching list type, because the hard
                // cast throws on null or on any other type.
                val cmSdsDocumentList = data as CmSdsDocumentList
                this.liveData.postValue(DataResult(RequestState.ofResult(false), cmSdsDocumentList))
            }
            2 -> {
                val cmDocumentList = data as CmDocumentList
                this.liveData.postValue(DataResult(RequestState.ofResult(false), cmDocumentList))
            }
            3 -> {
                val page = data as CmsContentPage?
                if (page != null)
                    this.liveData.postValue(DataResult(RequestState.ofResult(false), page))
            }
            else -> super.onResponse(data)
        }
    }

    override fun onError(result: ApiResult<*>?) {
        when (kind) {
            3 -> {
                // Forwards the result's error as an ErrorList to the overload below. A null result
                // passes a null list.
                onError(result?.error as ErrorList?)
            }
            else -> super.onError(result)
        }
    }

    override fun onError(error: ErrorList?) {
        when (kind) {
            // Kind 1 ignores the error details and posts the fixed risk-assessment error with no
            // data.
            1 -> {
                liveData.postValue(
                    DataResult<Any?>(
                        RequestState.ofError(BaseRepository.RISK_ASSESSMENT_ERROR), null
                    )
                )
            }
            3 -> {
                // Only the first error's message is used. A null or empty list gives a null
                // message.
                val message = error?.errors?.firstOrNull()?.message
                liveData.postValue(
                    DataResult(
                        RequestState.ofError(RepositoryError(0, message)),
                        CmsContentPage(emptyList(), emptyList())
                    )
                )
            }
            else -> super.onError(error)
        }
    }

    override fun onErrorList(result: ApiResult<*>?) {
        when (kind) {
            3 -> {
                onError(result?.error as ErrorList?)
            }
            else -> super.onErrorList(result)
        }
    }
}
