/*
 * Displays one catalog category: a collapsing header image, a title, a list of its subcategories
 * and an optional child carousel of recommendations. onCreate parses the category JSON from the
 * CATEGORY argument and requests the hierarchy from the REST client; onCreateView binds views,
 * sets the image and title from that category and starts subcategory image preloads.
 * setCategories, when given a loaded hierarchy, replaces the list with a header row plus
 * subcategories and swaps in the new hierarchy. The shared images map links preloaded files to the
 * header image here and to the intent extras built by CategoryItemClickListener.
 */
package eu.galdarex.bgrouplibrary.fragments.categories

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.cart.helpers.ObjectStringUtil
import app.categories.CategoryAdapter
import app.common.LocalizationUtils
import app.common.MainApplication
import app.request.PasswordRequestListener
import app.image2.ImageLoader
import app.image2.ImageParams
import app.text.TextChecks
import app.ui3.LayoutManagerType
import app.ui3.ProgressFragmentHolder
import app.ui3.ResponseCallback
import app.view.util.applyWindowInsets
import app.view.util.setTextOnly
import app.view.util.setVisible
import app.view.util.setVisibleOrGone
import androidx.core.view.ViewCompat as ViewSupport
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.catalog.CategoryHierarchy
import eu.galdarex.bgrouplibrary.data.query.QueryCatalog
import eu.galdarex.bgrouplibrary.views.ImageViewProgress

open class CategoryUpperFragment :
    CategoryCommonFragment<CategoryAdapter, CategoryHierarchy>() {
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var collapsingImageView: ImageViewProgress
    /**
     * Holds the hierarchy parsed from arguments until setCategories replaces it; other classes can
     * read it but not set it.
     */
    var categoryHierarchy: CategoryHierarchy? = null
        private set
    private lateinit var recommendationContainer: FrameLayout
    private lateinit var teaserContainer: LinearLayout
    private lateinit var titleView: TextView

    private val requestListener: PasswordRequestListener = ProgressFragmentHolder(this, 3)
    override fun getPageTitleKey(): String =
        "tab_bar_category"

    override fun getPageIconResource(): Int =
        R.drawable.page_icon_categories

    override fun getPageIconResourceSelected(): Int =
        R.drawable.page_icon_categories_selected

    override fun getLayoutResourceId(): Int =
        R.layout.fragment_category_upper

    override fun getLayoutManagerType(): LayoutManagerType =
        LayoutManagerType.LINEAR_LAYOUT_MANAGER

    /**
     * Subclasses returning false hide the header image and skip loading it.
     */
    open fun isCategoryImageVisible(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val gson = Gson()
        // Gson returns null for a missing CATEGORY string, and loadCategories then falls back to
        // the translated main category id. The value is assigned before super.onCreate;
        // createAdapter dereferences it with !!, so it must be set before the adapter is created.
        categoryHierarchy = gson.fromJson(
            requireArguments().getString(
                "CATEGORY",
                null
            ), CategoryHierarchy::class.java
        )
        loadCategories(categoryHierarchy)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View =
            super.onCreateView(inflater, container, savedInstanceState)!!
        teaserContainer = view.findViewById<View>(R.id.teaser_container) as LinearLayout
        titleView = view.findViewById<View>(R.id.title) as TextView
        val recyclerView: RecyclerView = getRecyclerView()
        // The RecyclerView no longer dispatches nested scroll events to its parents.
        ViewSupport.setNestedScrollingEnabled(recyclerView, false)

        collapsingImageView = view.findViewById(R.id.image_collapsing)
        recommendationContainer = view.findViewById(R.id.recommendation_container)
        val headerView = view.findViewById<AppCompatImageView>(R.id.headerView)
        headerView.setImageResource(R.drawable.bg_block)
        // Looked up in the activity, not in the fragment's view, so the hosting activity's layout
        // must contain this id.
        appBarLayout = this@CategoryUpperFragment.requireActivity()
            .findViewById(R.id.appbar_activity_container_toolbar)
        // initView needs collapsingImageView, teaserContainer, titleView and appBarLayout, so it
        // must come after the lookups above.
        initView()
        // Uses whichever hierarchy is stored at this point: the parsed argument, unless
        // setCategories has already replaced it.
        downloadSubcategoryTeaserImages(categoryHierarchy)
        this.recyclerView.applyWindowInsets()
        return view
    }

    override fun onUserChanged() {
        super.onUserChanged()
        // The query's catalog version depends on the selected user's key account, so a user change
        // sends a new request.
        loadCategories(categoryHierarchy)
    }

    override fun createAdapter(): CategoryAdapter {
        return CategoryAdapter(
            this,
            CategoryItemClickListener(this),
            categoryHierarchy!!
        )
    }

    /**
     * Example: teaser 1 "t.jpg" with image "i.jpg" gives "t.jpg"; a null teaser gives "i.jpg"; a
     * null hierarchy gives null. This matches downloadSubcategoryTeaserImages, so the result can
     * index the images map.
     */
    fun getImageUrl(hierarchy: CategoryHierarchy?): String? {
        var url = if ((hierarchy?.digitalTeaserImage1Url != null)) hierarchy.digitalTeaserImage1Url else null
        if (url == null) {
            url = hierarchy?.imageUrl
        }
        return url
    }

    private fun initView() {
        setCategoryTitleImage(categoryHierarchy)
        setTeaser(categoryHierarchy)
    }

    private fun loadCategories(hierarchy: CategoryHierarchy?) {
        val query = QueryCatalog()
        val catalogId = LocalizationUtils.translate("url_path_catalog_id")
        val catalogVersionId = LocalizationUtils.translate("url_path_catalog_version_id")
        val mainCategoryId =
            hierarchy?.id ?: LocalizationUtils.translate("id_category_main")

        query.catalogId = catalogId
        query.catalogVersionId = catalogVersionId
        query.catalogCategoryId = mainCategoryId
        val selectedUser = getUser()
        // A user with a key account selected sends that account's UID as the version; no user, or
        // no key account selected, sends "complete".
        val catalogVersion =
            if (selectedUser != null && selectedUser.isKeyAccountSelected) selectedUser.keyAccountUID else "complete" // default
        query.setCatalogVersion(catalogVersion)
        // restClient!! requires the client to exist before this runs, and it runs from onCreate as
        // well as on user changes.
        MainApplication.restClient!!.getCategoryHierarchy(
            ResponseCallback(this, 9),
            null,
            query,
            false,
            requestListener
        )
    }

    /**
     * Each call adds another CategoryRecommendationsFragment to recommendation_container. It needs
     * a non-null categoryHierarchy and a created view, because recommendationContainer is
     * lateinit. The id goes under CATEGORY_ID, the key the child reads in onCreate.
     */
    fun loadCategoryRecommendations() {
        recommendationContainer.setVisible()
        val fragmentManager: FragmentManager =
            getChildFragmentManager()
        val fragmentTransaction = fragmentManager.beginTransaction()
        val mainCategoryId = categoryHierarchy!!.id
        val fragment: Fragment =
            CategoryRecommendationsFragment()
        val args = Bundle()
        args.putString("CATEGORY_ID", mainCategoryId)
        fragment.setArguments(args)
        fragmentTransaction.add(R.id.recommendation_container, fragment)
        fragmentTransaction.commit()
    }

    private fun setCategoryTitleImage(hierarchy: CategoryHierarchy?) {
        // Visibility follows isCategoryImageVisible even when hierarchy is null.
        collapsingImageView.setVisibleOrGone(isCategoryImageVisible())
        if (isCategoryImageVisible() && hierarchy != null) {
            val imageUrl: String? =
                getImageUrl(
                    hierarchy
                )
            // createFromPath gives null when no file is stored for the URL or the file can't be
            // decoded. Either case falls through to a remote, center-cropped load of the same URL.
            val drawable = Drawable.createFromPath(images[imageUrl])
            if (drawable != null) {
                collapsingImageView.setImageDrawable(drawable)
            } else {
                val imageLoader = ImageLoader.getInstance()
                val imageParams = ImageParams()
                imageParams.index = -1
                imageParams.source = imageUrl
                imageParams.scaleType = ImageView.ScaleType.CENTER_CROP
                imageLoader.enqueue(this, imageParams, collapsingImageView)
            }
        }
    }

    private fun setTeaser(hierarchy: CategoryHierarchy?) {
        setTitle(ObjectStringUtil.getCategoryName(hierarchy))
        // The teaser container's parent takes the title view's visibility, so a title without text
        // hides the whole block; setTitle must run first.
        val parent: ViewParent? = teaserContainer.parent
        val viewArray = arrayOf<View?>(titleView)
        val visible = viewArray[0]?.getVisibility() == View.VISIBLE
        if (parent is View) {
            parent.setVisibleOrGone(visible)
        }
    }

    private fun setTitle(title: String?) {
        // Activation follows a non-null title, while visibility follows TextChecks.hasText, so an
        // empty title activates the app bar yet hides the title view.
        appBarLayout.isActivated = title != null

        titleView.setVisibleOrGone(TextChecks.hasText(title))
        titleView.setTextOnly(title)
    }

    /**
     * Example: the stored hierarchy from arguments has id A and no mainCategoryId, so it gets A.
     * Each subcategory of the passed hierarchy then gets mainCategoryId A, and the adapter
     * receives the header plus, say, 3 subcategories, 4 items in all. The stamping reads the
     * previously stored hierarchy, so it must come before the assignment at the end.
     */
    open fun setCategories(categoryHierarchy: CategoryHierarchy) {
        val items: MutableList<CategoryHierarchy> = ArrayList()
        // An empty hierarchy flagged as header fills the first row, and CategoryItemClickListener
        // ignores taps on it.
        val categoryHeader = CategoryHierarchy()
        categoryHeader.isCategoryHeader = true
        items.add(categoryHeader)
        if (this.categoryHierarchy?.mainCategoryId == null) {
            this.categoryHierarchy?.mainCategoryId = if (this.categoryHierarchy != null) this.categoryHierarchy!!.id else null
        }
        val subcategories: MutableList<CategoryHierarchy> =
            categoryHierarchy.subcategories
        for (subcategory in subcategories) {
            subcategory.mainCategoryId =
                if (this.categoryHierarchy == null) null else this.categoryHierarchy!!.mainCategoryId
        }
        items.addAll(subcategories)
        setItems(items)
        this.categoryHierarchy = categoryHierarchy
    }
}
