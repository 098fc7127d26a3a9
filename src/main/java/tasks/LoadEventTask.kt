package tasks

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import eu.galdarex.bgrouplibrary.data.cms.CmsComponent
import eu.galdarex.bgrouplibrary.data.cms.CmsComponentImageDownloader

/**
 * Background work of a CMS page (kind 11): the components' teaser images are measured, and the
 * components then posted to data.
 */
class LoadEventTask(
    private val downloader: CmsComponentImageDownloader,
    private val components: List<CmsComponent?>?,
    private val data: LiveData<*>,
    private val kind: Int
) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        downloader.fetch(components, data as MutableLiveData<List<CmsComponent?>?>)
    }
}
