package eu.galdarex.bgrouplibrary.repository

import android.content.Context
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.common.MainApplication
import com.hybris.mobile.lib.http.error.ErrorList
import app.callbacks2.DatabaseProvider
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.chemical.CmSdsDocumentList
import eu.galdarex.bgrouplibrary.data.chemical.RiskAssessmentList
import eu.galdarex.bgrouplibrary.data.db.chemical.Category
import eu.galdarex.bgrouplibrary.data.db.chemical.HierarchicalOrganizationEntry
import eu.galdarex.bgrouplibrary.data.db.chemical.OrganizationEntry
import eu.galdarex.bgrouplibrary.tools.RequestParams
import eu.galdarex.bgrouplibrary.data.chemical.RiskAssessmentData
import eu.galdarex.bgrouplibrary.repository.receivers.CachingReceiver
import urls.UrlBuilder

/**
 * Repository for chemical organization entries and risk assessments.
 * @constructor Creates instance of repository.
 * @param context Context
 */
class ChemicalOrganizationRepository internal constructor(context: Context) : BaseRepository(context) {
	private val occService = MainApplication.restClient!!
	/** The client that sends this repository's requests. */
	val requestClient get() = occService
	@JvmField val database = DatabaseProvider.openEncryptedDatabase(context)

	companion object {
		@JvmField
		val FACTORY = RepositorySource(::ChemicalOrganizationRepository)

		/** The one repository of the process, typed as the caller names it. */
		@Suppress("UNCHECKED_CAST")
		fun <T> getInstance(context: Context): T = FACTORY.getInstance(context) as T
	}

	/**
	 * Build category-specific organization hierarchy from the list of organization entries.
	 * @param category Category to filter organization entries
	 * @param list List of organization entries
	 * @return List of filtered organization entries with correct parent to child hierarchie
	 */
	fun buildHierarchy(category: Category, list: List<OrganizationEntry>?): ArrayList<HierarchicalOrganizationEntry?> {
		// LinkedHashMap keeps the input order, so the result follows the list order. If a uid
		// appears twice, only the last entry is kept, and it is added to its parent's children
		// once per occurrence.
		val entries = LinkedHashMap<String?, HierarchicalOrganizationEntry>()

		// A null list yields an empty result.
		list?.forEach {
			entries[it.uid] = HierarchicalOrganizationEntry(null, it, ArrayList())
		}
		// A second pass is needed so that parents listed after their children are still linked. A
		// parent uid that is absent from the list leaves the parent null.
		list?.forEach { organizationEntry ->
			val e = entries[organizationEntry.uid]
			val p = entries[organizationEntry.parent]
			e?.let {
				e.parent = p
				if (organizationEntry.parent.isNotEmpty())
					(entries[organizationEntry.parent]?.children as ArrayList?)?.add(e)
			}
		}

		val result = ArrayList<HierarchicalOrganizationEntry?>()
		when (category) {
			// DEPARTMENT returns level-0 entries of any category plus department entries without a
			// found parent, each carrying its subtree.
			Category.DEPARTMENT -> entries.values.forEach {
				if (it.entry?.level == 0 || (it.entry?.category == category && it.parent == null))
					result.add(it)
			}
			// USER returns every user entry flat, whatever its parent.
			Category.USER -> entries.values.forEach {
				if (it.entry?.category == Category.USER)
					result.add(it)
			}
		}
		return result
	}

	fun postRiskAssessments(liveData: MutableLiveData<DataResult<*>>, list: List<RiskAssessmentData>?) {
		liveData.postValue(DataResult(RequestState.ofResult(true), RiskAssessmentList(list)))
	}

	// The unfiltered chemical summaries of each user, as the filter screen observes them.
	val liveDataCache = HashMap<Any, Any>()

	/**
	 * Retrieves all chemical organization entries from database organized as hierarchie.
	 * @param tuid Value of the entries' tuid column
	 * @param category Category to filter organization entries
	 * @param query Optional search query expression to filter organization entries
	 * @return Live data of entries
	 */
	fun getOrganizations(tuid: String?, category: Category, query: String?): MediatorLiveData<ArrayList<HierarchicalOrganizationEntry?>?> {
		val liveData = MediatorLiveData<ArrayList<HierarchicalOrganizationEntry?>?>()

		// With a null query, all entries for tuid are observed; otherwise only the search matches.
		// Every emission rebuilds the whole hierarchy.
		if (query == null)
			liveData.addSource(database.chemicalDao().observeEntries(tuid)) { value ->
				@Suppress("UNCHECKED_CAST")
				liveData.postValue(buildHierarchy(category, value as List<OrganizationEntry>?))
			}
		else
			liveData.addSource(database.chemicalDao().searchEntries(tuid, query)) { value ->
				@Suppress("UNCHECKED_CAST")
				liveData.postValue(buildHierarchy(category, value as List<OrganizationEntry>?))
			}

		return liveData
	}

	/**
	 * Requests the safety data sheets of an article.
	 * @param articleCode Article whose data sheets are loaded
	 * @return Live data of the result
	 */
	fun fetchDocuments(articleCode: String): MutableLiveData<DataResult<Any?>?> {
		val liveData = MutableLiveData<DataResult<Any?>?>()
		val url = UrlBuilder.buildUrlWithResource(occService.context, occService.localeSettings, R.string.path_chemical_sds_documents, articleCode)
		occService.sendRequest(DocumentResponseReceiver(liveData, 0), RequestParams(15, CmSdsDocumentList::class.java, ErrorList::class.java),
				false, null, url, null, null, "GET", null, null)
		return liveData
	}

	/**
	 * Requests the risk assessments from the service.
	 * @param force Force flag passed on to the request
	 * @return Live data of the result
	 */
	fun fetchRiskAssessments(force: Boolean): MutableLiveData<DataResult<*>> {
		val liveData = MutableLiveData<DataResult<*>>()
		val receiver = CachingReceiver(liveData)
		val url = UrlBuilder.buildUrlWithResource(occService.context, occService.localeSettings, R.string.serviceUserRiskAssessments)
		occService.sendRequest(
				receiver,
				RequestParams(15, RiskAssessmentList::class.java, ErrorList::class.java),
				force,
				null,
				url,
				null,
				null,
				"GET",
				null,
				null)
		// This is returned before the request completes; the result is set on it later.
		return liveData
	}
}
