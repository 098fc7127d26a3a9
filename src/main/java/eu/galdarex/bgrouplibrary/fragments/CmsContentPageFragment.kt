/*
 * Shows a CMS content page as a list, with an optional campaign area above it, and reloads it when
 * the user, department, net price setting or app foreground state changes. onCreateView builds the
 * binding and stores the page id in the RepositoryViewModel. onViewCreated then wires the list and
 * the retry view and calls fetchData, which sends a GET request whose result goes to an
 * ActionCallback. fillData takes a loaded page, puts a new adapter on the list, hands the page to
 * a CampaignFragment when it has campaigns, and loads the components once the YouTube consent is
 * known. The isLoading flag keeps the progress indicator from being shown twice, and the web views
 * held by the adapter are paused and resumed with the fragment.
 */
package eu.galdarex.bgrouplibrary.fragments

import eu.galdarex.bgrouplibrary.repository.DataResult
import callbacks.ActionCallback
import app.ui3.FunctionObserver
import urls.UrlBuilder
import app.common.MainApplication
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import binding.InfoBinding
import cms.CmsContentPageAdapter
import com.hybris.mobile.lib.http.error.ErrorList
import app.util3.CommonUtils
import androidx.core.view.ViewCompat
import consent.ConsentViewModel
import databinding.CmsContentPageBinding
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.cms.CmsComponent
import eu.galdarex.bgrouplibrary.data.cms.CmsContentPage
import eu.galdarex.bgrouplibrary.data.cms.DataConsumer
import eu.galdarex.bgrouplibrary.data.cms.DataProvider
import eu.galdarex.bgrouplibrary.data.cms.Type
import eu.galdarex.bgrouplibrary.data.user.Department
import eu.galdarex.bgrouplibrary.data.userconsent.CustomConsentTypes
import eu.galdarex.bgrouplibrary.repository.DocumentResponseReceiver
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.tools.RequestParams
import app.util.AppUtils
import helpers.FragmentUtils
import app.list.DividerItem
import app.list.ListItem
import app.list.SpacerItem
import java.util.concurrent.TimeUnit
import app.address.adapter.CallbackAdapter
import app.remote.fetch.RepositoryViewModel
import app.view.util.ViewHelpers

open class CmsContentPageFragment : UserAwareFragment(), DataProvider {
    /**
     * Set in onCreateView and cleared in onDestroyView. Reading bind outside that window throws a
     * NullPointerException, so delayed work checks _bind instead.
     */
    private var _bind: CmsContentPageBinding? = null
    val bind: CmsContentPageBinding
        get() = _bind!!

    lateinit var viewmodel: RepositoryViewModel
    /**
     * Read lazily from the arguments under "PAGE_ID". It is only the fallback for
     * viewmodel.selectedName and the value written to the saved state; a null id makes fetchData
     * request the home page.
     */
    private val pageId: String? by lazy { arguments?.getString("PAGE_ID") }
    /**
     * True from showProgressIndicator until hideProgressIndicator. onResume skips a reload while
     * it is set.
     */
    private var isLoading = false

    override fun getContainerId() = R.id.fragmentContainer

    override fun getTrackingScreenName() = R.string.page_cms_content_page

    /**
     * The title we use when we want to set the corresponding tab name
     */
    override fun getPageTitleKey() = "tab_bar_recommendations"

    /**
     * Each read builds a new adapter with an empty teaserItems list, so onViewCreated and every
     * fillData call attach a fresh one. fillData keeps its copy in a local so that the delayed
     * work and loadComponents fill the adapter that is actually on the list.
     */
    open val cmsContentPageAdapter: CmsContentPageAdapter
        get() {
            val adapter = CmsContentPageAdapter()
            adapter.teaserItems = ArrayList<Any?>()
            return adapter
        }

    /**
     * Holds the CampaignFragment once fillData has added it, so later pages reuse it instead of
     * adding another fragment to the container.
     */
    private var dataConsumer: DataConsumer<CmsContentPage>? = null

    /**
     * When a temporary condition, such as a failed connection prevent the request from succeeding, preventing the fragment from continuing
     */
    private var retry: View? = null

    /* For transaltions */
    private var failureText: AppCompatTextView? = null

    /**
     * Set when the app returns from background or the user logs out; the next onResume reloads the
     * page and clears it.
     */
    private var wasResumedFromAppBackground = false

    override fun onResumedFromAppBackground() {
        wasResumedFromAppBackground = true
    }

    private lateinit var userConsentViewModel: ConsentViewModel

    /**
     * The consent LiveData observed by the last loadComponents call, kept so its observers can be
     * removed before a new one is fetched.
     */
    private var consentLiveData: LiveData<*>? = null

    /**
     * Requests the CMS page and shows it once it is loaded.
     */
    private fun fetchData() {
        // Hides the failure page and the retry view before each attempt, so a retry starts from
        // the loading state.
        showHideFailurePage(false)
        showProgressIndicator()

        // A null selectedName selects the home page path; otherwise the page id is put into the
        // page path.
        val pageId = viewmodel.selectedName
        val liveData = MutableLiveData<DataResult<Any?>?>()
        val receiver = DocumentResponseReceiver(liveData, 3)
        val params = RequestParams(15, CmsContentPage::class.java, ErrorList::class.java)
        val client = MainApplication.restClient!!
        val settings = client.localeSettings
        val requestContext = client.context
        client.sendRequest(
            receiver,
            params,
            false,
            "cmsContentPage",
            if (pageId == null) UrlBuilder.buildUrlWithFormat(requestContext, settings, requestContext.getString(R.string.path_cms_home_page))
            else UrlBuilder.buildUrlWithFormat(requestContext, settings, requestContext.getString(R.string.path_cms_page), pageId),
            null,
            null,
            "GET",
            null,
            null
        )
        // Tied to the view lifecycle, so results that arrive after onDestroyView are dropped
        // rather than touching a null binding. ActionCallback kind 15 shows the page, or the
        // failure page.
        liveData.observe(viewLifecycleOwner, FunctionObserver(1, ActionCallback(this, 15)))
    }

    /**
     * Builds the list items for a loaded page. Without campaigns the components load at once with
     * an empty leading list. With campaigns, the page goes to the campaign fragment after a 100 ms
     * delay and the list starts with a leading separator before the components.
     */
    fun fillData(list: List<CmsComponent>?, page: CmsContentPage, fm: FragmentManager) {
        // A little delay of campaign fragment loading
        val CAMPAIGN_FRAGMENT_LOAD_DELAY = TimeUnit.MILLISECONDS.toMillis(100)
        val cmsContentPageAdapter = cmsContentPageAdapter
        (bind.info.listView as RecyclerView).adapter = cmsContentPageAdapter
        val data: MutableList<ListItem> = ArrayList()

        if (!page.campaigns.isNullOrEmpty()) {
            val consumer = dataConsumer
            val fragment: CampaignFragment
            if (consumer == null) {
                fragment = CampaignFragment()
                dataConsumer = fragment
                fragment.setDataProvider(this)
                fm.commit {
                    add(R.id.campaignFragmentContainer, fragment)
                }
            } else {
                fragment = consumer as CampaignFragment
            }
            // The check on _bind drops the work if the view was destroyed during the delay, since
            // bind would throw.
            Handler().postDelayed({
                if (_bind == null) return@postDelayed
                fragment.onData(page)
                val tablesRespsenseId = 0

                // If the first component is a table teaser with hideTopVerticalLine true, data
                // becomes [DividerItem("0")]; if that flag is false or null, it becomes
                // [DividerItem("0"), SpacerItem("0")]. Any other first component gives
                // [DividerItem("-1"), SpacerItem("-1")].
                if (!integrateSpaceOrDividerForTables(list, tablesRespsenseId, data)) {
                    spaceAndDivider(data, "-1", "-1")
                }

                loadComponents(list, data, cmsContentPageAdapter)

                ViewHelpers.setVisible(bind.info.campaignContainer as FrameLayout)
            }, CAMPAIGN_FRAGMENT_LOAD_DELAY)
        } else {
            loadComponents(list, data, cmsContentPageAdapter)
        }
    }

    /**
     * Adds separator items for the component at index i only when it is a table teaser, reading
     * the top line flag when z1 is true and the bottom one otherwise. It returns whether anything
     * was added; a null list or an out-of-range index returns false.
     */
    fun integrateSpaceOrDividerForTables(list: List<CmsComponent>?, i: Int = 0, list1: MutableList<ListItem>, z1: Boolean = true): Boolean {
        if (list?.getOrNull(i)?.type() == Type.TABLE_TEASER) {
            val component = list?.get(i)
            val hideVerticalColumnLines: Boolean? = if (z1) {
                component?.content?.table?.hideTopVerticalLine
            } else component?.content?.table?.hideBottomVerticalLine

            // A null flag counts as not hidden, so that component gets both items.
            if (hideVerticalColumnLines == true) {
                space(list1, i.toString())
            } else {
                spaceAndDivider(list1, i.toString(), i.toString())
            }
            return true
        }
        return false
    }

    /**
     * Loads the components into the adapter once the YouTube consent is known.
     */
    private fun loadComponents(list: List<CmsComponent>?, data: MutableList<ListItem>, cmsContentPageAdapter: CmsContentPageAdapter) {
        // check for youtube consent
        consentLiveData?.removeObservers(viewLifecycleOwner)
        // Each emission of the consent value calls showComponents again with the same list and
        // items, so a later consent change redraws the page.
        val consentData = userConsentViewModel.fetchCustomConsent(CustomConsentTypes.YOUTUBE)
        consentLiveData = consentData
        consentData.observe(viewLifecycleOwner) { consent ->
            cmsContentPageAdapter.showComponents(list, data, consent, this)
        }
    }

    /**
     * Shows or hides the failure container and, when present, the retry view together.
     */
    fun showHideFailurePage(z1: Boolean) {
        ViewHelpers.setVisibleOrGone(bind.info.failureContainer as ConstraintLayout, z1)
        retry?.let { ViewHelpers.setVisibleOrGone(it, z1) }
    }

    /**
     * space adds only a DividerItem carrying the given string, while spaceAndDivider adds a
     * DividerItem and then a SpacerItem.
     */
    fun space(list: MutableList<ListItem>, s: String) {
        list.add(DividerItem(s))
    }

    fun spaceAndDivider(list: MutableList<ListItem>, s: String, s1: String) {
        space(list, s)
        list.add(SpacerItem(s1))
    }

    /**
     * Only the first call of a load reaches the base indicator, while the campaign layout is
     * hidden on every call.
     */
    override fun showProgressIndicator() {
        if (!isLoading) {
            isLoading = true
            super.showProgressIndicator()
        }
        ViewHelpers.setInvisible(bind.info.campaignLayout as RelativeLayout)
    }

    /**
     * Always resets the flag, so the next showProgressIndicator reaches the base class again.
     */
    override fun hideProgressIndicator() {
        isLoading = false
        super.hideProgressIndicator()
        ViewHelpers.setVisible(bind.info.campaignLayout as RelativeLayout)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list gets a layout manager and an adapter here, before any page has arrived.
        val recyclerView = bind.info.listView as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = cmsContentPageAdapter
        ViewCompat.setNestedScrollingEnabled(recyclerView, false)
        retry = view.findViewById(R.id.tryAgainTextView)
        failureText = view.findViewById<View>(R.id.failureText) as AppCompatTextView
        failureText!!.text = LocalizationManager.localize("recommandations_missing_infos").toString()
        // Retry reruns the whole request, including hiding the failure page.
        retry?.setOnClickListener { fetchData() }
        fetchData()
    }

    /**
     * A department change, a net price change or a login reloads the page at once; a logout only
     * marks it for reload on the next resume.
     */
    override fun onDepartmentChanged(department: Department) {
        super.onDepartmentChanged(department)
        fetchData()
    }

    override fun onUseNetPriceChanged() {
        fetchData()
    }

    override fun onLogin() {
        fetchData()
    }

    override fun onLogout() {
        wasResumedFromAppBackground = true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the argument id, not viewmodel.selectedName; onCreateView reads it back into
        // selectedName when the fragment is recreated.
        outState.putString("PAGE_ID", pageId)
        super.onSaveInstanceState(outState)
    }

    /**
     * Resumes or pauses every WebView in the adapter's teaserItems. Nothing happens when the view
     * is not active or the list holds another adapter.
     */
    fun isFragmentSelected(fragmentSelected: Boolean) {
        if (FragmentUtils.isViewActive(this) && (bind.info.listView as RecyclerView).adapter is CmsContentPageAdapter) {
            val adapter = (bind.info.listView as RecyclerView).adapter as CmsContentPageAdapter

            for (component in adapter.teaserItems as ArrayList<WebView>) {
                if (fragmentSelected) {
                    component.onResume()
                } else {
                    component.onPause()
                }
            }
        }
    }

    /**
     * Called as the DataProvider; reloads the page.
     */
    override fun loadData() {
        fetchData()
    }

    override fun onPause() {
        super.onPause()

        // pause the web views of the page
        isFragmentSelected(false)
    }

    override fun onResume() {
        super.onResume()

        isFragmentSelected(true)

        // A reload that is already running is not started again, but the flag is cleared either
        // way.
        if (wasResumedFromAppBackground) {
            if (!isLoading) {
                fetchData()
            }
            wasResumedFromAppBackground = false
        }
    }

    /**
     * Clearing the binding first makes later bind reads fail and lets the delayed campaign work
     * see that the view is gone.
     */
    override fun onDestroyView() {
        _bind = null
        super.onDestroyView()
    }

    /**
     * Looks up each required view under the info container in order and throws a
     * NullPointerException naming the first one missing. Only when all are found does it build the
     * binding, fetch both view models and set selectedName.
     */
    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = layoutInflater.inflate(R.layout.fragment_cms_content_page, viewGroup, false)
        val id = R.id.info
        val cvId = AppUtils.findViewByIdRecursive(view, id)
        cvId?.let {
            val id1 = R.id.campaignFragmentContainer
            val iv1Id = AppUtils.findViewByIdRecursive(cvId, id1) as FrameLayout?
            iv1Id?.let {
                val id2 = R.id.campaignLayout
                val iv2Id = AppUtils.findViewByIdRecursive(cvId, id2) as RelativeLayout?
                iv2Id?.let {
                    val id3 = R.id.failureText
                    val iv3Id = AppUtils.findViewByIdRecursive(cvId, id3) as AppCompatTextView?
                    iv3Id?.let {
                        val id4 = R.id.listView
                        val iv4Id = AppUtils.findViewByIdRecursive(cvId, id4) as RecyclerView?
                        iv4Id?.let {
                            val id5 = R.id.loadingFailureContainer
                            val iv5Id = AppUtils.findViewByIdRecursive(cvId, id5) as ConstraintLayout?
                            iv5Id?.let {
                                val infobIndig = InfoBinding(cvId as RelativeLayout, iv1Id, iv2Id, iv4Id, iv5Id, 2)
                                val id6 = R.id.progressCircular
                                // The progress view is looked up from the root view rather than
                                // from the info container, and it is only checked, not kept.
                                if ((AppUtils.findViewByIdRecursive(view, id6) as AppCompatImageView?) != null) {
                                    _bind = CmsContentPageBinding(view as RelativeLayout, infobIndig)
                                    viewBinding = bind
                                    viewmodel = CallbackAdapter(this).getViewModel(RepositoryViewModel::class.java)
                                    // fetching view models
                                    userConsentViewModel = CallbackAdapter(this).getViewModel(ConsentViewModel::class.java)
                                    // After recreation the saved "PAGE_ID" wins over the
                                    // arguments, and a saved null gives the home page.
                                    if (savedInstanceState != null) {
                                        viewmodel.selectedName = savedInstanceState.getString("PAGE_ID")
                                    } else {
                                        viewmodel.selectedName = pageId
                                    }
                                    return bind.root
                                }
                                throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id6)}")
                            } ?: throw NullPointerException("Missing required view with ID: ${cvId.resources.getResourceName(id5)}")
                        } ?: throw NullPointerException("Missing required view with ID: ${cvId.resources.getResourceName(id4)}")
                    } ?: throw NullPointerException("Missing required view with ID: ${cvId.resources.getResourceName(id3)}")
                } ?: throw NullPointerException("Missing required view with ID: ${cvId.resources.getResourceName(id2)}")
            } ?: throw NullPointerException("Missing required view with ID: ${cvId.resources.getResourceName(id1)}")
        } ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
    }

    companion object {
        /**
         * Lets callers outside the class run fetchData, which is private.
         */
        fun handleRetryClick(fragment: CmsContentPageFragment, view: View) = fragment.fetchData()
    }
}
