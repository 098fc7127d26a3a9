/*
 * Shows the detail screen of one chemical article: onCreate inflates the layout by hand, looks up
 * every required child view, wires a document fragment and an instruction card list, and then
 * feeds the screen from two paths. One path is Room live data over chemical_summaries,
 * chemical_details and chemical_documents, keyed by user id and article code. The other is three
 * POST requests whose responses arrive through LiveData, two of them merged by a MediatorLiveData.
 * All observers wrap one callback class that is told apart by an index. bindDetail turns a Detail
 * into content and visibility for the image, hazard icons, technical table, first aid rows and the
 * hazard note tables of components A and B. Every lateinit view field must be assigned before
 * anything binds a detail, and the view model's uid and articleId are set before the queries and
 * requests read them.
 */
package eu.galdarex.bgrouplibrary.activities.chemical

import androidx.lifecycle.ViewModelProvider
import adapters.InstructionCardAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.BaseActivity
import androidx.viewbinding.ViewBindings as ViewFinder
import app.adapter.ChemicalDetailClickListener as DetailClickListener
import app.adapter.ChemicalDetailObserver as DetailObserverCallback
import com.bumptech.glide.manager.RequestManagerRetriever
import com.google.android.material.appbar.AppBarLayout
import com.hybris.mobile.lib.http.error.ErrorList
import app.common.VibrationUtils as ContextChecks
import app.callbacks2.ChemicalDao
import app.callbacks2.ListItem as QueryCallable
import databinding.ActivityChemicalDetailBinding
import databinding.DetailSectionBinding
import databinding.FirstAidSectionBinding
import databinding.FrameOverlayBinding
import eu.galdarex.bgrouplibrary.data.chemical.CmDocumentList
import eu.galdarex.bgrouplibrary.data.db.chemical.Detail
import eu.galdarex.bgrouplibrary.data.db.chemical.Hazard
import eu.galdarex.bgrouplibrary.data.db.chemical.HazardNote
import eu.galdarex.bgrouplibrary.data.product.ArticleDocumentsData
import eu.galdarex.bgrouplibrary.data.product.data.SimpleTableData
import eu.galdarex.bgrouplibrary.data.product.data.SimpleTableRowData
import eu.galdarex.bgrouplibrary.database.Database_Impl
import eu.galdarex.bgrouplibrary.fragments.ProductDocumentFragment
import eu.galdarex.bgrouplibrary.repository.ChemicalResponseHandler
import eu.galdarex.bgrouplibrary.repository.DocumentResponseReceiver as LiveDataResponseHandler
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.repository.ResponseMerger
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.tools.RequestParams
import eu.galdarex.bgrouplibrary.views.AdvancedToolbar
import eu.galdarex.bgrouplibrary.views.BulletView
import eu.galdarex.bgrouplibrary.views.DepartmentView
import eu.galdarex.bgrouplibrary.views.ImageViewProgress
import eu.galdarex.bgrouplibrary.views.TableLayoutBgroup
import eu.galdarex.bgrouplibrary.views.TextViewFont
import eu.galdarex.bgrouplibrary.views.chemical.CmVideoTeaser
import eu.galdarex.bgrouplibrary.views.chemical.HazardView
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton
import app.image2.PendingRequest as GlideImageTask
import app.image2.ImageLoader
import app.image2.ImageParams as ImageRequest
import kotlin.jvm.internal.Ref.ObjectRef as r_2
import network.RequestClient
import app.ui3.FunctionObserver
import screens.ArticleCodeOwner
import androidx.room.RoomSQLiteQuery
import app.util3.CommonUtils
import viewmodels.ChemicalDetailViewModel
import app.view.util.setGone as hide
import app.view.util.setVisibleOrGone as setShown
import app.view.util.applyWindowInsets
import app.view.util.setVisible as show

/**
 * Activity to show the details of a CM product
 */
class ChemicalDetailActivity : BaseActivity(), ArticleCodeOwner {

    companion object Helpers {
        /**
         * Zero threshold for row counts: the technical specification label and table appear only
         * when more rows than this were collected.
         */
        const val NO_OPTIONS = 0

        /**
         * Opens the chemical [code] titled [name]; [baseCode] is the shop product it belongs to,
         * shown as [baseCodeDisplay].
         */
        @JvmStatic
        fun buildIntent(context: Context, baseCode: String?, code: String?, name: String?, baseCodeDisplay: String?): Intent =
            Intent(context, ChemicalDetailActivity::class.java)
                .putExtra("extra.base.code", baseCode)
                .putExtra("extra.code", code)
                .putExtra("extra.name", name)
                .putExtra("extra.base.code.display", baseCodeDisplay)

        /**
         * Shows the label and the text only if the text is not blank
         */
        @JvmStatic
        fun showLabeledText(
            labelView: View,
            contentView: TextView,
            content: String?
        ) {
            // Both views are hidden up front, so a view shown by an earlier bind is reset when the
            // new content is null or blank.
            labelView.hide()
            contentView.hide()

            // `isBlank() == false` is false for null as well as blank text, so null, "" and "  "
            // all leave both views hidden, while any text with a visible character is shown with
            // its label.
            if (content?.isBlank() == false) {
                contentView.text = content
                labelView.show()
                contentView.show()
            }
        }

        /**
         * Fills a hazard note table, hiding label and table if there are no notes
         */
        @JvmStatic
        fun bindHazardNoteTable(
            activity: ChemicalDetailActivity,
            cardLabel: View,
            table: TableLayoutBgroup,
            items: List<HazardNote?>?
        ) {
            // isNullOrEmpty treats null and an empty list alike; a list holding only nulls counts
            // as non-empty, so label and table are shown but the table gets no rows.
            val show = !items.isNullOrEmpty()

            cardLabel.setShown(show)
            table.setShown(show)

            // With nothing to fill, the table keeps whatever rows it had and is only hidden.
            if (!show) {
                return
            }
            // A fresh table is built on every call, so rows from a previous detail are replaced
            // rather than appended to.
            val tableData = SimpleTableData(ArrayList<SimpleTableRowData>())

            // The !! cannot fail because the null case returned above; null entries are dropped,
            // and each note becomes one row with its code as the first cell and its description as
            // the only value.
            items!!.filterNotNull().forEach {
                tableData.rows.add(
                    SimpleTableRowData(
                        it.code,
                        listOf(it.description)
                    )
                )
            }
            // The table receives a one-element list holding this single table data.
            table.setSimpleTableData(listOf(tableData))
        }

    }

    /**
     * The article code is present in the extra data of the activity
     */
    val articleCode: String
        get() = intent.getStringExtra("extra.code") ?: ""

    /**
     * Some views to load asynchronously on refresh
     */
    lateinit var progress: FrameLayout

    /**
     * List of work place instruction cards; onCreate gives it the adapter and a vertical
     * LinearLayoutManager. Like every lateinit view here, reading it before onCreate assigns it
     * throws UninitializedPropertyAccessException.
     */
    lateinit var workPlaceInstructionCardRecyclerView: RecyclerView

    /**
     * Container of the two filter spinners, assigned in onCreate from the inflated layout.
     */
    lateinit var filterBar: RelativeLayout

    /**
     * Spinners of the filter bar
     */
    lateinit var primarySpinner: AppCompatSpinner

    /**
     * Second filter spinner, assigned together with the primary one.
     */
    lateinit var secondarySpinner: AppCompatSpinner

    /**
     * Global layout elements
     */
    lateinit var scrollView: NestedScrollView

    /**
     * Product image with its own progress indicator; bindDetail shows it and queues the image load
     * into it.
     */
    lateinit var ivImage: ImageViewProgress

    /**
     * Hazard icon strip; bindDetail sets it up, centres its list and fills it with the merged
     * hazards.
     */
    lateinit var ivHazards: HazardView

    /**
     * The title of the view
     */
    lateinit var tvTitle: TextView

    /**
     * The TextView for the article number
     */
    lateinit var tvArticleNumber: TextView

    /**
     * The text view for the article number header
     */
    lateinit var tvArticleNumberLabel: TextViewFont

    /**
     * The TextView for the packaging unit
     */
    lateinit var tvPackagingUnit: TextView

    /**
     * The text view for the packaging unit header
     */
    lateinit var tvPackagingUnitLabel: TextViewFont

    /**
     * The TextView for the brand
     */
    lateinit var tvBrand: TextView

    /**
     * The text view for the brand header
     */
    lateinit var tvBrandLabel: TextViewFont

    /**
     * Hint shown in place of image and hazards only in bindDetail's no-data branch; every bind
     * hides it first.
     */
    lateinit var tvNoData: TextViewFont

    /**
     * Technical document related views
     */
    lateinit var ivTechnicalDocumentationIcon: AppCompatImageView

    /**
     * PDF link text; shown together with the icon when the detail lists available documents, and
     * its click goes to the listener with index 1.
     */
    lateinit var tvTechnicalDocumentationPDF: TextViewFont

    /**
     * Button shown only when a detail exists and the intent carries extra.base.code; its click
     * goes to the listener with index 2.
     */
    lateinit var btnGoToPage: SimpleProgressButton

    /**
     * Video teaser fed with the detail's cmVideos, which may be null.
     */
    lateinit var cmVideoView: CmVideoTeaser

    /**
     * First Aid related views
     */
    lateinit var tvFirstAidTitle: TextViewFont

    /**
     * Label of the choking first aid text; showLabeledText toggles it together with its text view,
     * and the other three first aid pairs follow the same rule.
     */
    lateinit var tvFirstAidChoking: TextViewFont

    lateinit var tvFirstAidChokingText: TextView

    lateinit var tvFirstAidEyeContact: TextViewFont

    lateinit var tvFirstAidEyeContactText: TextView

    lateinit var tvFirstAidInhale: TextViewFont

    lateinit var tvFirstAidInhaleText: TextView

    lateinit var tvFirstAidSkinContact: TextViewFont

    lateinit var tvFirstAidSkinContactText: TextView

    /**
     * The a hazard notes
     */
    lateinit var tvHazardNotesLabelComponentA: TextViewFont

    /**
     * Component title of component A; it is only made visible and given its localized text when
     * component B notes exist.
     */
    lateinit var tvHazardNotesLabelComponentLabelComponentA: TextViewFont

    /**
     * Classification heading for component A; bindHazardNoteTable shows it with its table only
     * when hHazardNotes has entries.
     */
    lateinit var tvHazardClassificationComponentA: TextViewFont

    lateinit var tableHazardClassificationComponentA: TableLayoutBgroup

    /**
     * Prevention heading for component A, bound to pHazardNotes.
     */
    lateinit var tvHazardPreventionComponentA: TextViewFont

    lateinit var tableHazardPreventionComponentA: TableLayoutBgroup

    /**
     * Heading for the remaining component A notes, bound to euhHazardNotes.
     */
    lateinit var tvHazardOtherComponentA: TextViewFont

    lateinit var tableHazardOtherComponentA: TableLayoutBgroup

    /**
     * The b hazard notes
     */
    lateinit var chemicalHazardNotesComponentBWrapper: ViewGroup

    /**
     * Component title of component B; bindDetail shows it and sets its localized text when any B
     * note list is non-empty.
     */
    lateinit var tvHazardNotesLabelComponentLabelComponentB: TextViewFont

    /**
     * Notes heading of component B; bindDetail hides it whenever the B section is shown.
     */
    lateinit var tvHazardNotesLabelComponentB: TextViewFont

    lateinit var tvHazardClassificationComponentB: TextViewFont

    lateinit var tableHazardClassificationComponentB: TableLayoutBgroup

    lateinit var tvHazardPreventionComponentB: TextViewFont

    lateinit var tableHazardPreventionComponentB: TableLayoutBgroup

    lateinit var tvHazardOtherComponentB: TextViewFont

    lateinit var tableHazardOtherComponentB: TableLayoutBgroup

    /**
     * Application areas and uses related views
     */
    lateinit var bulletViewApplicationAreas: BulletView

    /**
     * Label above the application areas, shown only when the detail has at least one area.
     */
    lateinit var tvApplicationUsesLabel: TextViewFont

    /**
     * The technical specifications
     */
    lateinit var tvTechnicalSpecificationLabel: TextViewFont

    /**
     * Table holding up to five specification rows built in bindDetail.
     */
    lateinit var tableTechnicalSpecification: TableLayoutBgroup

    /**
     * The ViewModel holding the data of this view
     */
    lateinit var viewmodel: ChemicalDetailViewModel

    /**
     * The live data handed out through provideStateLiveData
     */
    val stateLiveData = MutableLiveData<Any>()

    /**
     * If the activity has loaded once, so we do not have to load for the not initialized data again
     */
    var initialized = false

    /**
     * For the work place instruction cards, we need an adapter
     */
    val instructionCardAdapter = lazy { InstructionCardAdapter() }
    /**
     * Whether the language filter offers all documents as its first entry; this screen leaves it off.
     */
    val secondaryCardAdapter = lazy { false }

    /**
     * OnCreate
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Looks up a required child view; a missing view fails with its resource name
        fun requireChild(parent: View, id: Int): View {
            // findChildViewById searches only beneath the given parent, so nested ids are looked
            // up inside their section view rather than in the whole tree.
            val child: View? = ViewFinder.findChildViewById(parent, id)
            // A missing id stops creation at once with the resource name in the message, instead
            // of failing later at first use.
            return child ?: throw NullPointerException(
                "Missing required view with ID: " + parent.resources.getResourceName(id)
            )
        }

        // Inflated with no parent and attachToRoot false; the root becomes the content view
        // further down.
        val root = layoutInflater.inflate(R.layout.activity_chemical_detail, null, false)
        // Lookups whose result is dropped still require that the layout contains these views with
        // the expected types; a missing view throws NullPointerException and a wrong type throws
        // ClassCastException here.
        requireChild(root, 2131427460) as AppBarLayout

        // First aid section
        val firstAidView = requireChild(root, 2131427645)
        // The section root is cast to LinearLayout because FirstAidSectionBinding takes that as
        // its root type.
        val firstAidLayout = firstAidView as LinearLayout
        val firstAidChokingView = requireChild(firstAidView, 2131429270) as TextViewFont
        val firstAidChokingTextView = requireChild(firstAidView, 2131429271) as TextView
        val firstAidEyeContactView = requireChild(firstAidView, 2131429272) as TextViewFont
        val firstAidEyeContactTextView = requireChild(firstAidView, 2131429273) as TextView
        val firstAidInhaleView = requireChild(firstAidView, 2131429274) as TextViewFont
        val firstAidInhaleTextView = requireChild(firstAidView, 2131429275) as TextView
        val firstAidSkinContactView = requireChild(firstAidView, 2131429276) as TextViewFont
        val firstAidSkinContactTextView = requireChild(firstAidView, 2131429277) as TextView
        val firstAidTitleView = requireChild(firstAidView, 2131429278) as TextViewFont
        // The binding groups the section's views; the activity also keeps its own field references
        // to the same views, assigned further down.
        val firstAidBinding = FirstAidSectionBinding(
            firstAidLayout, firstAidChokingView, firstAidChokingTextView, firstAidEyeContactView,
            firstAidEyeContactTextView, firstAidInhaleView, firstAidInhaleTextView,
            firstAidSkinContactView, firstAidSkinContactTextView, firstAidTitleView
        )

        // Detail section
        val detailsView = requireChild(root, 2131427646)
        // Detail section children are looked up inside detailsView, not the root.
        val goToPageButtonView = requireChild(detailsView, 2131427545) as SimpleProgressButton
        val applicationAreasView = requireChild(detailsView, 2131427572) as BulletView
        val technicalDocumentationIconView = requireChild(detailsView, 2131428433) as AppCompatImageView
        val technicalSpecificationTableView = requireChild(detailsView, 2131429132) as TableLayoutBgroup
        val applicationUsesLabelView = requireChild(detailsView, 2131429217) as TextViewFont
        val articleNumberView = requireChild(detailsView, 2131429221) as TextView
        val articleNumberLabelView = requireChild(detailsView, 2131429222) as TextViewFont
        val brandView = requireChild(detailsView, 2131429228) as TextView
        val brandLabelView = requireChild(detailsView, 2131429229) as TextViewFont
        val packagingUnitView = requireChild(detailsView, 2131429320) as TextView
        val packagingUnitLabelView = requireChild(detailsView, 2131429321) as TextViewFont
        val technicalDocumentationPdfView = requireChild(detailsView, 2131429365) as TextViewFont
        val technicalSpecificationLabelView = requireChild(detailsView, 2131429366) as TextViewFont
        val titleView = requireChild(detailsView, 2131429369) as TextView
        // Cast to ConstraintLayout for DetailSectionBinding; a different root type throws here.
        val detailsLayout = detailsView as ConstraintLayout
        val detailsBinding = DetailSectionBinding(
            detailsLayout, goToPageButtonView, applicationAreasView, technicalDocumentationIconView,
            technicalSpecificationTableView, applicationUsesLabelView, articleNumberView,
            articleNumberLabelView, brandView, brandLabelView, packagingUnitView,
            packagingUnitLabelView, technicalDocumentationPdfView, technicalSpecificationLabelView,
            titleView
        )

        // Hazard notes of component B and A
        val componentBView = requireChild(root, 2131427647)
        // Both hazard note sections go through the same binder, so components A and B expose the
        // same set of labels and tables.
        val componentBBinding = ChemicalDao.bindHazardNotesSection(componentBView)
        val componentAView = requireChild(root, 2131427648)
        val componentABinding = ChemicalDao.bindHazardNotesSection(componentAView)

        val videoTeaserView = requireChild(root, 2131427662) as CmVideoTeaser
        requireChild(root, 2131427687) as LinearLayout
        requireChild(root, 2131427769) as FrameLayout
        val hazardViewView = requireChild(root, 2131428408) as HazardView
        val imageProgressView = requireChild(root, 2131428410) as ImageViewProgress
        val progressLayout = requireChild(root, 2131428813) as FrameLayout
        // The progress overlay is wrapped in a binding and is also kept as the progress field.
        val progressBinding = FrameOverlayBinding(progressLayout, 5)
        val nestedScrollView = requireChild(root, 2131428942) as NestedScrollView
        requireChild(root, 2131429192) as AdvancedToolbar
        requireChild(root, 2131429193) as DepartmentView
        val noDataView = requireChild(root, 2131429306) as TextViewFont
        requireChild(root, 2131429513) as TextViewFont
        val secondarySpinnerView = requireChild(root, 2131429514) as AppCompatSpinner
        val primarySpinnerView = requireChild(root, 2131429515) as AppCompatSpinner
        val filterBarView = requireChild(root, 2131429512) as RelativeLayout
        val recyclerView = requireChild(root, 2131429521) as RecyclerView
        requireChild(root, 2131429522) as LinearLayout
        requireChild(root, 2131429523) as TextViewFont
        val rootLayout = root as LinearLayout
        // The whole-screen binding collects the section bindings and the top-level views; it is
        // then handed to backgroundHelper.
        val activityBinding = ActivityChemicalDetailBinding(
            rootLayout, firstAidBinding, detailsBinding, componentBBinding, componentABinding,
            videoTeaserView, hazardViewView, imageProgressView, progressBinding, nestedScrollView,
            noDataView, secondarySpinnerView, primarySpinnerView, filterBarView, recyclerView
        )

        // The content view is set before BaseActivity.onCreate runs, so the inflated hierarchy
        // already exists at that point.
        setContentView(rootLayout)
        super.onCreate(savedInstanceState)

        // backgroundHelper is a property of BaseActivity; it receives the whole-screen binding.
        backgroundHelper = activityBinding
        // From here each lateinit field is assigned from the views found above; all of them must
        // be set before anything can bind a detail.
        scrollView = nestedScrollView
        progress = progressLayout
        workPlaceInstructionCardRecyclerView = recyclerView
        filterBar = filterBarView
        primarySpinner = primarySpinnerView
        secondarySpinner = secondarySpinnerView
        ivImage = imageProgressView
        ivHazards = hazardViewView
        tvNoData = noDataView
        ivTechnicalDocumentationIcon = technicalDocumentationIconView
        tvTechnicalDocumentationPDF = technicalDocumentationPdfView
        btnGoToPage = goToPageButtonView
        cmVideoView = videoTeaserView
        tvTitle = titleView
        tvArticleNumber = articleNumberView
        tvArticleNumberLabel = articleNumberLabelView
        tvPackagingUnit = packagingUnitView
        tvPackagingUnitLabel = packagingUnitLabelView
        tvBrand = brandView
        tvBrandLabel = brandLabelView
        tvFirstAidTitle = firstAidTitleView
        tvFirstAidChoking = firstAidChokingView
        tvFirstAidChokingText = firstAidChokingTextView
        tvFirstAidEyeContact = firstAidEyeContactView
        tvFirstAidEyeContactText = firstAidEyeContactTextView
        tvFirstAidInhale = firstAidInhaleView
        tvFirstAidInhaleText = firstAidInhaleTextView
        tvFirstAidSkinContact = firstAidSkinContactView
        tvFirstAidSkinContactText = firstAidSkinContactTextView
        // The B wrapper is the component B section root cast to LinearLayout; the section labels
        // and tables are cast to the concrete types the fields declare, so a type mismatch fails
        // here.
        chemicalHazardNotesComponentBWrapper = componentBBinding.root as LinearLayout
        tvHazardNotesLabelComponentLabelComponentB = componentBBinding.labelComponent as TextViewFont
        tvHazardNotesLabelComponentLabelComponentA = componentABinding.labelComponent as TextViewFont
        tvHazardNotesLabelComponentB = componentBBinding.labelNotes as TextViewFont
        tvHazardNotesLabelComponentA = componentABinding.labelNotes as TextViewFont
        tvHazardClassificationComponentB = componentBBinding.labelClassification as TextViewFont
        tableHazardClassificationComponentB = componentBBinding.tableClassification as TableLayoutBgroup
        tvHazardPreventionComponentB = componentBBinding.labelPrevention as TextViewFont
        tableHazardPreventionComponentB = componentBBinding.tablePrevention as TableLayoutBgroup
        tvHazardOtherComponentB = componentBBinding.labelOther as TextViewFont
        tableHazardOtherComponentB = componentBBinding.tableOther as TableLayoutBgroup
        tableHazardOtherComponentA = componentABinding.tableOther as TableLayoutBgroup
        tvHazardClassificationComponentA = componentABinding.labelClassification as TextViewFont
        tableHazardClassificationComponentA = componentABinding.tableClassification as TableLayoutBgroup
        tvHazardPreventionComponentA = componentABinding.labelPrevention as TextViewFont
        tableHazardPreventionComponentA = componentABinding.tablePrevention as TableLayoutBgroup
        tvHazardOtherComponentA = componentABinding.labelOther as TextViewFont
        bulletViewApplicationAreas = applicationAreasView
        tvApplicationUsesLabel = applicationUsesLabelView
        tvTechnicalSpecificationLabel = technicalSpecificationLabelView
        tableTechnicalSpecification = technicalSpecificationTableView

        // Shows the up arrow in the action bar; nothing happens when there is no support action
        // bar.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Work place instruction cards
        val linearLayoutManager = LinearLayoutManager(this)
        // Reading .value creates the adapter on first access; later reads return the same
        // instance.
        workPlaceInstructionCardRecyclerView.adapter = instructionCardAdapter.value
        workPlaceInstructionCardRecyclerView.layoutManager = linearLayoutManager

        scrollView.applyWindowInsets()

        // Technical document views
        ivTechnicalDocumentationIcon.setOnClickListener(DetailClickListener(this, 0))
        // One listener class serves the three document views, told apart by the index 0, 1 or 2.
        tvTechnicalDocumentationPDF.setOnClickListener(DetailClickListener(this, 1))
        btnGoToPage.setOnClickListener(DetailClickListener(this, 2))

        //Document Fragment
        val useSecondaryHeaderColor = true; //Use this setting to choose the header color
        val documentFragment = ProductDocumentFragment::class.java.newInstance()
        documentFragment.setShowLanguageSelection(true)
        documentFragment.setShowArticleSelection(false)
        // The fragment receives the article code, which is an empty string when the intent lacks
        // extra.code.
        documentFragment.scanSecurityDataSheetEnable(true, articleCode)
        documentFragment.setUseSecondaryAccentHeaderColor(useSecondaryHeaderColor)
        // The localized value is converted with toString before it becomes the fragment title.
        documentFragment.setTitleText(LocalizationManager.localize("product_documents_title").toString())

        val transaction = supportFragmentManager.beginTransaction()
        // replace removes whatever fragment already sits in that container, including one the
        // fragment manager restored after recreation, so only this one remains; its class simple
        // name serves as the tag.
        transaction.replace(
            2131427769,
            documentFragment,
            documentFragment.javaClass.simpleName
        )
        // commit is asynchronous, so the fragment is attached later, not when this line returns.
        transaction.commit()

        // Set up the view model and its database backed live data
        val model = ViewModelProvider(this).get(ChemicalDetailViewModel::class.java)
        // The view model is stored before any observer is registered, because later code reads its
        // fields through viewmodel.
        viewmodel = model
        // With no current user or no unit the user id is an empty string, and the queries then
        // match rows stored with an empty userid.
        val userId = currentUser?.unit?.uid ?: ""
        val code = articleCode

        // uid and articleId are set here because the queries and the requests below read them.
        model.uid = userId
        model.articleId = code

        val database = model.repository.database
        val summaryDao = database.chemicalDao()
        // Each query takes two bound arguments; bindString positions are 1-based, so position 1 is
        // userid and position 2 is article_number.
        val summaryQuery = RoomSQLiteQuery.acquire(
            "SELECT * FROM chemical_summaries WHERE userid = ? AND article_number = ? ORDER BY article_number", 2
        )
        summaryQuery.bindString(1, userId)
        summaryQuery.bindString(2, code)
        // createLiveData watches the chemical_summaries table: while the live data is observed,
        // each invalidation of that table reruns the query and emits the new result.
        model.summary = (summaryDao.database as Database_Impl).invalidationTracker
            .createLiveData(arrayOf("chemical_summaries"), QueryCallable(summaryDao, summaryQuery, 4))

        val detailDao = database.chemicalDao()
        // LIMIT 1 means the detail live data carries at most one row for this user and article.
        val detailQuery = RoomSQLiteQuery.acquire(
            "SELECT * FROM chemical_details WHERE userid = ? AND article_number = ? LIMIT 1", 2
        )
        detailQuery.bindString(1, userId)
        detailQuery.bindString(2, code)
        // Watches chemical_details in the same way, so a stored detail for this article is emitted
        // again after each change to that table.
        model.detail = (detailDao.database as Database_Impl).invalidationTracker
            .createLiveData(arrayOf("chemical_details"), QueryCallable(detailDao, detailQuery, 0))

        val documentsDao = database.chemicalDao()
        // Documents are ordered by did, so the emitted list has a stable order.
        val documentsQuery = RoomSQLiteQuery.acquire(
            "SELECT * FROM chemical_documents WHERE userid = ? AND article_number = ? ORDER by did", 2
        )
        documentsQuery.bindString(1, userId)
        documentsQuery.bindString(2, code)
        model.documents = (documentsDao.database as Database_Impl).invalidationTracker
            .createLiveData(arrayOf("chemical_documents"), QueryCallable(documentsDao, documentsQuery, 1))

        // All five observers wrap one callback class picked by the index 0 to 4; observing with
        // this activity ties delivery to its lifecycle, so values arrive only while it is started
        // and stop when it is destroyed.
        viewmodel.summary.observe(this, FunctionObserver(8, DetailObserverCallback(this, 0)))
        viewmodel.detail.observe(this, FunctionObserver(8, DetailObserverCallback(this, 1)))
        viewmodel.documents.observe(this, FunctionObserver(8, DetailObserverCallback(this, 2)))

        // Use the product name as title, falling back to the article code
        title = intent.getStringExtra("extra.name") ?: articleCode

        // Mark the activity as initialized
        initialized = true

        // The overlay is shown before the requests go out.
        progress.show()

        // Request the documents of the article
        val documentsModel = viewmodel
        val documentsArticleId = documentsModel.articleId
        val documentsRepository = documentsModel.repository
        val documentsLiveData = MutableLiveData<DataResult<Any?>?>()
        // This handler writes the response of the documents request into documentsLiveData, which
        // is observed with callback index 3.
        val documentsHandler = LiveDataResponseHandler(documentsLiveData, 2)
        val documentsClient = documentsRepository.requestClient
        // The URL is built from a string resource and the client's locale settings.
        val documentsUrl =
            CommonUtils.buildUrlWithResource(documentsClient.context, documentsClient.localeSettings, R.string.path_chemical_documents)
        // POST with the article id as body; a success is parsed as CmDocumentList and an error as
        // ErrorList.
        documentsClient.sendRequest(
            documentsHandler,
            RequestParams(15, CmDocumentList::class.java, ErrorList::class.java), false, null, documentsUrl,
            RequestClient.buildArticleBody(documentsArticleId), null, "POST", null, null
        )
        documentsLiveData.observe(this, FunctionObserver(8, DetailObserverCallback(this, 3)))

        // Request the detail and the article documents and merge both responses
        val detailModel = viewmodel
        val detailUid = detailModel.uid
        val detailArticleId = detailModel.articleId
        val detailRepository = detailModel.repository
        // A mutable holder shared by both mergers below.
        val resultRef = r_2<Any?>()
        val mergedLiveData = MediatorLiveData<Any>()
        val responses = ArrayList<Any>()
        val detailLiveData = MutableLiveData<Any>()
        // Unlike the documents handler, this handler also receives the repository, user id and
        // article id.
        val detailHandler = ChemicalResponseHandler(detailLiveData, detailRepository, detailUid, detailArticleId, 0)
        val detailClient = detailRepository.requestClient
        val detailContext = detailClient.context
        val localeConfig = detailClient.localeSettings
        val detailUrl = CommonUtils.buildUrlWithResource(detailContext, localeConfig, R.string.path_chemical_detail)
        detailClient.sendRequest(
            detailHandler,
            RequestParams(
                15,
                eu.galdarex.bgrouplibrary.data.chemical.Detail::class.java,
                ErrorList::class.java
            ), false, null, detailUrl,
            RequestClient.buildArticleBody(detailArticleId), null, "POST", null, null
        )
        val articleDocumentsLiveData = MutableLiveData<Any>()
        val articleDocumentsHandler =
            ChemicalResponseHandler(articleDocumentsLiveData, detailRepository, detailUid, detailArticleId, 1)
        val articleDocumentsUrl = CommonUtils.buildUrlWithResource(detailClient.context, localeConfig, R.string.path_chemical_article_documents)
        // Uses the same client, locale settings, user and article as the detail request, so both
        // responses describe the same article.
        detailClient.sendRequest(
            articleDocumentsHandler,
            RequestParams(15, ArticleDocumentsData::class.java, ErrorList::class.java), false, null,
            articleDocumentsUrl,
            RequestClient.buildArticleBody(detailArticleId), null, "POST", null, null
        )
        // The requests are already in flight when the sources are added; because MutableLiveData
        // keeps its latest value, a response that arrived earlier is still passed on once the
        // mediator becomes active.
        mergedLiveData.addSource(
            detailLiveData,
            FunctionObserver(23, ResponseMerger(responses, mergedLiveData, detailLiveData, resultRef, 0))
        )
        // Both mergers share one responses list, the mediator and resultRef, and only their source
        // and last argument differ.
        mergedLiveData.addSource(
            articleDocumentsLiveData,
            FunctionObserver(23, ResponseMerger(responses, mergedLiveData, articleDocumentsLiveData, resultRef, 1))
        )
        // A MediatorLiveData observes its sources only while it is active itself, so this observer
        // is what makes the merge run.
        mergedLiveData.observe(this, FunctionObserver(8, DetailObserverCallback(this, 4)))
    }

    override fun getErrorDialogCode() = R.string.ga_screen_name_chemical_detail

    /**
     * Returns the same id that onCreate requires to be present as a LinearLayout.
     */
    override fun getContainerId() = 2131427687

    /**
     * Returns the extra.code value, or an empty string when it is absent.
     */
    override fun provideArticleCode(): String = articleCode

    /**
     * Returns null, so no screen title comes through this method; the title set in onCreate and
     * bindDetail stands.
     */
    override fun getScreenTitle(): String? = null

    /**
     * Binds the detail of the cm product to the views of this activity
     */
    fun bindDetail(detail: Detail?) {
        // Image and hazard views are shown and the hint hidden up front; only the no-data branch
        // at the end reverses this.
        ivImage.show()
        ivHazards.show()

        tvNoData.hide()

        // Use the product title, otherwise the product name of the intent
        setTitle(detail?.title ?: intent.getStringExtra("extra.name"))

        // Queue the product image for loading
        val imageLoader = ImageLoader.getInstance()
        // Index -1 and CENTER_INSIDE scaling; the source is null when detail is null.
        val imageRequest = ImageRequest()
        imageRequest.index = -1
        imageRequest.source = detail?.productImage
        imageRequest.scaleType = ImageView.ScaleType.CENTER_INSIDE
        val imageView = ivImage
        // The load is queued only while the activity context is still alive; otherwise no image
        // request is made.
        if (ContextChecks.isContextAlive(this)) {
            // The retriever is created lazily inside this call, so each bind that reaches this
            // point builds a new one.
            val requestManagerRetriever: RequestManagerRetriever by lazy { RequestManagerRetriever(null) }
            val requestManager = requestManagerRetriever.get(this as Context)
            // The task is queued on the loader, and posting loadRunnable to the loader's handler
            // runs the load later rather than inside this method.
            imageLoader.pendingLoads.add(GlideImageTask(requestManager, imageRequest, imageView))
            imageLoader.handler.post(imageLoader.loadRunnable)
        }

        // Component B hazard notes are present
        val shouldShowHazardView = !detail?.pHazardNotesB?.data.isNullOrEmpty()
                || !detail?.hHazardNotesB?.data.isNullOrEmpty()
                || !detail?.euhHazardNotesB?.data.isNullOrEmpty()

        ivHazards.setup(this)
        // The hazard list's layout params are cast to LinearLayout.LayoutParams, so its parent
        // must be a LinearLayout; width and gravity are changed in place and assigned back so they
        // take effect.
        ivHazards.hazardList.run {
            layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                width = WRAP_CONTENT
                gravity = Gravity.CENTER_HORIZONTAL
            }
        }
        // With a null adapter nothing is set; with a null detail the adapter gets null.
        ivHazards.hazardAdapter?.setItems(
            detail?.let {
                // Component B notes decide whether hazardsB is merged into the icon list;
                // otherwise only detail.hazards is used.
                if (shouldShowHazardView) {
                    val baseHazards = detail.hazards?.data
                    val componentAHazards = detail.hazardsB?.data

                    // If detail.hazards has no data, the let yields null, so the adapter receives
                    // null even when hazardsB has entries.
                    baseHazards?.let {
                        val hazards = ArrayList<Hazard?>()

                        // An empty base list is replaced by the non-null hazardsB entries.
                        if (baseHazards.isEmpty()) {
                            hazards.addAll(componentAHazards?.filterNotNull() ?: listOf())
                        } else {
                            // Otherwise base entries keep their order, nulls included, and
                            // hazardsB entries not already present by equals are appended: base
                            // [X, Y] with hazardsB [Y, Z] gives [X, Y, Z].
                            hazards.addAll(baseHazards)
                            if (componentAHazards != null) {
                                for (hazard in componentAHazards.filterNotNull()) {
                                    if (!hazards.contains(hazard)) {
                                        hazards.add(hazard)
                                    }
                                }
                            }
                        }

                        hazards
                    }

                } else {
                    detail.hazards?.data
                }
            }
        )


        //Videos
        cmVideoView.onVideoDatas(detail?.cmVideos)

        // A null detail clears the title text to an empty string.
        tvTitle.text = detail?.title ?: ""

        // The article number comes from the intent's display extra, not from the detail; only the
        // label's visibility depends on the extra being present.
        tvArticleNumber.text = intent.getStringExtra("extra.base.code.display") ?: ""
        tvArticleNumberLabel.setShown(intent.getStringExtra("extra.base.code.display") != null)

        // packagingUnit is shown through toString; without a value both value and label are
        // hidden.
        tvPackagingUnit.text = (detail?.packagingUnit ?: "").toString()
        tvPackagingUnit.setShown(detail?.packagingUnit != null)
        tvPackagingUnitLabel.setShown(detail?.packagingUnit != null)

        // Brand and its label follow the same null rule.
        tvBrand.text = detail?.brand ?: ""
        tvBrand.setShown(detail?.brand != null)
        tvBrandLabel.setShown(detail?.brand != null)

        val applicationAreas = detail?.applicationAreas
        // Each area maps to its application text; null entries become null items in the bullet
        // list.
        bulletViewApplicationAreas.setBulletList(
            applicationAreas?.data?.map { applicationArea -> applicationArea?.application }
        )

        // Both views need at least one entry; null data or an empty list hides them.
        bulletViewApplicationAreas.setShown(applicationAreas?.data?.isNotEmpty() == true)
        tvApplicationUsesLabel.setShown(applicationAreas?.data?.isNotEmpty() == true)

        // Technical specifications
        tvTechnicalSpecificationLabel.hide()
        // Hidden first, so a null detail leaves the technical specification hidden, since the let
        // below runs only for a non-null detail.
        tableTechnicalSpecification.hide()

        detail?.let {
            val specifications = mutableListOf<SimpleTableRowData>()
            // The table data wraps the same mutable rows list, so the rows added below are in the
            // data handed to the table at the end.
            val technicalSpecTableData = listOf(SimpleTableData(specifications))

            // Rows are added in a fixed order: container, content, flash point, water hazard
            // class, storage class; each only when its value is non-null, with a localized label
            // as the first cell.
            detail.container?.let {
                SimpleTableRowData(
                    LocalizationManager.localize("chemical_database_technical_specification_container").toString(),
                    listOf(it)
                ).let {
                    specifications.add(it)
                }
            }

            detail.content?.let {
                SimpleTableRowData(
                    LocalizationManager.localize("chemical_database_technical_specification_content").toString(),
                    listOf(it)
                ).let {
                    specifications.add(it)
                }
            }

            detail.flashPoint?.let {
                SimpleTableRowData(
                    LocalizationManager.localize("chemical_database_technical_specification_flash_point").toString(),
                    listOf(it)
                ).let {
                    specifications.add(it)
                }
            }

            detail.waterHazardClass?.let {
                SimpleTableRowData(
                    LocalizationManager.localize("chemical_database_technical_specification_water_hazard_class").toString(),
                    listOf(it)
                ).let {
                    specifications.add(it)
                }
            }

            detail.storageClass?.let {
                SimpleTableRowData(
                    LocalizationManager.localize("chemical_database_technical_specification_storage_class").toString(),
                    listOf(it)
                ).let {
                    specifications.add(it)
                }
            }

            // With only flashPoint and storageClass set there are two rows, 2 > 0, so label and
            // table are shown; with none set the table gets an empty table and stays hidden.
            tableTechnicalSpecification.setSimpleTableData(technicalSpecTableData)
            tvTechnicalSpecificationLabel.setShown(specifications.size > NO_OPTIONS)
            tableTechnicalSpecification.setShown(specifications.size > NO_OPTIONS)

        }


        // Documents
        detail?.availableDocuments?.data.let { documentList ->
            val hasDocuments = documentList.isNullOrEmpty().not()
            // A plain let rather than ?.let runs for null data too, so a missing detail or
            // document list hides both document views.
            ivTechnicalDocumentationIcon.setShown(hasDocuments)
            tvTechnicalDocumentationPDF.setShown(hasDocuments)
        }
        // Needs both a detail and the extra.base.code extra; the extra's value is not checked.
        btnGoToPage.setShown(detail != null && intent.getStringExtra("extra.base.code") != null)

        // isNotEmpty counts whitespace-only text, while showLabeledText hides blank text, so a
        // first aid value of "  " shows the title with no row under it.
        val hasAnyFirstAidLine = detail?.firstAidMeasuresSkin?.isNotEmpty() == true
                || detail?.firstAidMeasuresChoke?.isNotEmpty() == true
                || detail?.firstAidMeasuresInhale?.isNotEmpty() == true
                || detail?.firstAidMeasuresEye?.isNotEmpty() == true

        tvFirstAidTitle.setShown(hasAnyFirstAidLine)

        // Displays the labels and information if the information value is set
        showLabeledText(
            tvFirstAidChoking,
            tvFirstAidChokingText,
            detail?.firstAidMeasuresChoke
        )
        showLabeledText(
            tvFirstAidEyeContact,
            tvFirstAidEyeContactText,
            detail?.firstAidMeasuresEye
        )
        showLabeledText(
            tvFirstAidInhale,
            tvFirstAidInhaleText,
            detail?.firstAidMeasuresInhale
        )
        showLabeledText(
            tvFirstAidSkinContact,
            tvFirstAidSkinContactText,
            detail?.firstAidMeasuresSkin
        )

        // The component A notes label appears when any of the three A note lists has entries.
        val hazardNotesAVisible = detail?.hHazardNotes?.data?.isNotEmpty() == true
                || detail?.pHazardNotes?.data?.isNotEmpty() == true
                || detail?.euhHazardNotes?.data?.isNotEmpty() == true
        tvHazardNotesLabelComponentA.setShown(hazardNotesAVisible)
        // Each call shows or hides its own heading and table on its own: hHazardNotes go to
        // classification, pHazardNotes to prevention and euhHazardNotes to other.
        bindHazardNoteTable(
            this,
            tvHazardClassificationComponentA,
            tableHazardClassificationComponentA,
            detail?.hHazardNotes?.data
        )
        bindHazardNoteTable(
            this,
            tvHazardPreventionComponentA,
            tableHazardPreventionComponentA,
            detail?.pHazardNotes?.data
        )
        bindHazardNoteTable(
            this,
            tvHazardOtherComponentA,
            tableHazardOtherComponentA,
            detail?.euhHazardNotes?.data
        )

        // Hazard Notes B (optional)
        if (shouldShowHazardView) {
            // Only when component B notes exist is the B section shown, titled and filled;
            // otherwise no B view and not component A's title are touched here, so they keep the
            // visibility from the layout or an earlier bind.
            chemicalHazardNotesComponentBWrapper.show()
            tvHazardNotesLabelComponentLabelComponentB.show()
            tvHazardNotesLabelComponentB.hide()
            tvHazardNotesLabelComponentLabelComponentB.text =
                LocalizationManager.localize("chemical_detail_hazard_notes_component_b_title").toString()
            bindHazardNoteTable(
                this,
                tvHazardClassificationComponentB,
                tableHazardClassificationComponentB,
                detail?.hHazardNotesB?.data
            )
            bindHazardNoteTable(
                this,
                tvHazardPreventionComponentB,
                tableHazardPreventionComponentB,
                detail?.pHazardNotesB?.data
            )
            bindHazardNoteTable(
                this,
                tvHazardOtherComponentB,
                tableHazardOtherComponentB,
                detail?.euhHazardNotesB?.data
            )
            // With two components, the A section also gets a component title so the two sections
            // can be told apart.
            tvHazardNotesLabelComponentLabelComponentA.show()
            tvHazardNotesLabelComponentLabelComponentA.text =
                LocalizationManager.localize("chemical_detail_hazard_notes_component_a_title").toString()
        }

        // Without data and before loading has started, show the no data hint
        if (detail == null && !initialized) {
            // Reached only when detail is null and initialized is still false; the image and
            // hazard views then give way to the no data hint.
            ivImage.hide()
            ivHazards.hide()
            tvNoData.show()
        }
    }

    /**
     * Implements the options menu for the activity
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean = true

    /**
     * Hands out the same stateLiveData instance that is created with the activity, on every call.
     */
    override fun provideStateLiveData(): MutableLiveData<Any> = stateLiveData
}
