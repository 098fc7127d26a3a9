package eu.galdarex.bgrouplibrary.activities.bookmarks

import app.bookmarks.BookmarkBaseAdapter
import app.bookmark.BookmarkScreenUpdater
import app.handlers2.DelegatingCallback
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui4.ToolbarActivity
import app.cart.banner.CartEntryListener as CartActionListener
import app.cart.banner.SuccessorProvider
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.ProductDetailsActivity
import eu.galdarex.bgrouplibrary.data.db.bookmarks.Bookmark
import eu.galdarex.bgrouplibrary.data.db.bookmarks.BookmarkType
import eu.galdarex.bgrouplibrary.data.order.OrderEntry
import eu.galdarex.bgrouplibrary.data.order.CartModificationList
import eu.galdarex.bgrouplibrary.data.product.MaterialVariantOption
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.databinding.ActivityGenericListBinding
import eu.galdarex.bgrouplibrary.repository.CompanyRepository
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.tools.BookmarkConversion
import eu.galdarex.bgrouplibrary.tools.FirebaseTracking
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.tools.DialogOption
import app.view.util.ViewHelpers
import consent.CcpaFieldParser
import app.util.AppUtils2
import imageutil.DefaultScheduler
import app.address.adapter.CallbackAdapter
import localization.ButtonStyle as AccentStyle
import app.support.DecoderSupport
import app.text.TextChecks
import dialogs.DialogUtils
import util.Url
import viewmodels.BookmarkViewModel
import views.EmptyStateView

class BookmarkDetailActivity : ToolbarActivity(), CartActionListener {

	/** Accent style. */
	val accentStyle = AccentStyle.SECONDARY_ACCENTED

	// Accent color resource id.
	val accentColorRes = R.color.secondary_00

	/** Empty state, created on first use. */
	val emptyState by lazy { EmptyStateView(this) }

	/** Whether the popup after adding an entry to the cart closes by itself and shows net prices. */
	val showCartButton = true

	/** View model. */
	lateinit var viewModel: BookmarkViewModel

	/** View binding. */
	lateinit var binding: ActivityGenericListBinding

	/** Adapter. */
	lateinit var adapter: BookmarkBaseAdapter

	/** True if should show cart menu. */
	override fun showsCartMenu() = true

	/** True if base menu should be shown. */
	override fun showsBaseMenu() = false

	/** Screen title. */
	override fun getScreenTitle() = LocalizationManager.localize("bookmark_detail_title").toString()

	/** Container view id. */
	override fun getContainerId() = R.id.root

	/** Content view id. */
	fun getContentId() = R.id.root

	/** String resource of this screen. */
	fun getLabelRes() = R.string.ga_screen_name_bookmark_detail

	/** Creates the activity. */
	override fun onCreate(savedInstanceState: Bundle?) {
		// The binding is created and stored in backgroundHelper before super.onCreate, so it is in
		// place when the base class sets up. Later code casts backgroundHelper back to
		// ActivityGenericListBinding.
		binding = ActivityGenericListBinding.inflate(layoutInflater)
		backgroundHelper = binding
		setContentView(binding.root)
		super.onCreate(savedInstanceState)
		supportActionBar!!.setDisplayHomeAsUpEnabled(true)
		supportActionBar!!.setDisplayShowTitleEnabled(false)
		supportActionBar!!.setHomeAsUpIndicator(0)
		supportActionBar!!.setBackgroundDrawable(
				ColorDrawable(ContextCompat.getColor(this, R.color.user_theme_blue)))
		binding.department.setBackgroundColor(ContextCompat.getColor(this, R.color.user_theme_blue))
		// Create view data.
		viewModel = CallbackAdapter(this).getViewModel(BookmarkViewModel::class.java)
		// A missing user or id extra gives an empty string instead of null.
		val uid = currentUser?.uid ?: ""
		val bookmarkId = intent.getStringExtra("extra.id") ?: ""
		val bookmarkType = bookmarkType
		viewModel.bookmarkId = bookmarkId
		viewModel.uid = uid
		viewModel.type = bookmarkType
		viewModel.detail = viewModel.bookmarkRepository.bookmarkDetailLiveData(uid, bookmarkId)
		// LiveData delivers values only once the activity is at least STARTED. So this observer
		// first runs after onCreate returns, by which time the lateinit adapter below has been
		// assigned.
		viewModel.detailLiveData().observe(this) { bookmarkDetail ->
			adapter.bookmarkDetail = bookmarkDetail
			// Builds the rows from the detail and rebuilds the menu, which stays unchanged until a
			// detail value exists.
			BookmarkScreenUpdater(this, 1)(bookmarkDetail)
		}
		// Set refresh.
		binding.refresh.isEnabled = true
		binding.refresh.setOnRefreshListener { loadBookmarkDetail() }
		// Show loading.
		ViewHelpers.setVisible(binding.loading.container)
		// Create adapter.
		val bookmarkId2 = intent.getStringExtra("extra.id") ?: ""
		val company = CompanyRepository.getInstance(applicationContext).salesCompany
		adapter = BookmarkBaseAdapter(bookmarkId2, company, this, currentUser)
		// Any adapter request to update the screen triggers a full reload from the repository.
		adapter.screenUpdater = { _ -> loadBookmarkDetail() }
		adapter.callbackHandler = { addEntriesToCart(this) }
		adapter.delegateCallback = { bookmark -> updateBookmarkWithEntries(this, bookmark) }
		// A name typed into the header renames the list.
		adapter.editCallback = DelegatingCallback(this, 0)
		// Adapter.
		ViewHelpers.setPaddingDp(binding.recycler, 8f, 0f, 8f, 0f)
		binding.root.setBackgroundColor(this.resources.getColor(R.color.bg_grey_00, null))
		binding.recycler.layoutManager = LinearLayoutManager(this)
		binding.recycler.adapter = adapter
		// Fetch.
		loadBookmarkDetail()
	}

	/** Loads the bookmark details. */
	fun loadBookmarkDetail() {
		// The returned value is ignored; this observer only stops the refresh spinner. The shown
		// detail arrives through the detailLiveData observer.
		viewModel.bookmarkRepository
				.fetchBookmarkDetail(viewModel.uid, viewModel.currentBookmarkId())
				.observe(this) { _ ->
					binding.refresh.isRefreshing = false
				}
	}

	/** Updates the options menu. */
	private fun updateOptionsMenu(menu: Menu?) {
		// The menu is built only once the detail has loaded. Since this runs from both
		// onCreateOptionsMenu and onPrepareOptionsMenu, it clears first so items are not added
		// twice.
		if (viewModel.detailLiveData().value != null && menu != null) {
			menu.clear()
			menuInflater.inflate(R.menu.menu_bookmark, menu)
			// Called after clear() and inflate, so whatever the base class adds comes back on
			// every rebuild.
			super.onCreateOptionsMenu(menu)
			val editItem = menu.findItem(R.id.action_edit)
			val shareItem = menu.findItem(R.id.action_share)
			val duplicateItem = menu.findItem(R.id.action_duplicate)
			val deleteItem = menu.findItem(R.id.action_delete)

			AppUtils2.setMenuItemTitle(editItem, LocalizationManager.localize("bookmark_edit").toString(), this)
			AppUtils2.setMenuItemTitle(shareItem, LocalizationManager.localize("bookmark_share").toString(), this)
			AppUtils2.setMenuItemTitle(duplicateItem, LocalizationManager.localize("bookmark_duplicate").toString(), this)
			AppUtils2.setMenuItemTitle(deleteItem, LocalizationManager.localize("bookmark_delete").toString(), this)

			// Only user bookmarks can be edited, shared and deleted.
			val isUserBookmark = bookmarkType == BookmarkType.USER
			// Duplicate is not listed here, so it stays visible for every bookmark type.
			editItem.setVisible(isUserBookmark)
			shareItem.setVisible(isUserBookmark)
			deleteItem.setVisible(isUserBookmark)
			AppUtils2.tintMenuItems(menu, this)
		}
	}

	/** Gets the bookmark type. */
	val bookmarkType: BookmarkType
		get() {
			val type = intent.getStringExtra("extra.type")
			// A missing or empty extra means USER. Any other value must match a BookmarkType name
			// exactly, or valueOf throws IllegalArgumentException.
			return if (type == null || type.isEmpty()) {
				BookmarkType.USER
			} else BookmarkType.valueOf(type)
		}

	/** Creates the options menu. */
	override fun onCreateOptionsMenu(menu: Menu?): Boolean {
		updateOptionsMenu(menu)
		return true
	}

	/** Updates the options menu. */
	override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
		updateOptionsMenu(menu)
		return true
	}

	/** Handles the selected menu item. */
	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		// Menu actions do nothing until the detail has loaded, but the base class still gets the
		// item.
		if (viewModel.detailLiveData().value != null) {
			val itemId = item.itemId
			if (itemId == R.id.action_edit) {
				// Start activity.
				val bookmarkId = viewModel.currentBookmarkId()
				val bookmarkType = viewModel.type
				val intent = Intent(this, BookmarkEditActivity::class.java)
						.putExtra("extra.id", bookmarkId)
						.putExtra("extra.type", bookmarkType.name)
				// The edit screen's quick add puts its entries on the list with this origin.
				CcpaFieldParser.setOrigin("LST", intent)
				// onActivityResult reloads for any request code and result, so 1111 is not checked
				// anywhere here.
				startActivityWithTransitionForResult(1111, intent)
			} else if (itemId == R.id.action_share) {
				// Show dialog.
				val bookmark = viewModel.detailLiveData().value
				if (bookmark != null) {
					// The label offers the opposite of the current shared state.
					val shareId = when (bookmark.shared) {
						false -> "bookmark_share_colleagues"
						true -> "bookmark_unshare_colleagues"
					}

					val first = DialogOption("share.colleagues", shareId)
					val second = DialogOption("share.link", "bookmark_share_link")
					val userBookmark = bookmarkType == BookmarkType.USER
					// Non-user bookmarks are offered only the link option.
					val options = when (userBookmark) {
						true -> arrayOf(first, second)
						false -> arrayOf(second)
					}
					DecoderSupport.showOptionsDialog(this, options) { option ->
						if (option.key == "share.link") {
							// Entries 123 x2 and 456 x1 share <backend>/checkout/recommendation/123:2,456:1.
							val materials = bookmark.entries.joinToString(",") { it.product.materialId + ":" + it.quantity }
							val link = Url.toUrlString("/checkout/recommendation/$materials")
							val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link)
							startActivity(Intent.createChooser(send, LocalizationManager.localize("bookmark_share_list").toString()))
						} else setBookmarkShared(!bookmark.shared)
					}
				}
			} else if (itemId == R.id.action_duplicate) {
				duplicateBookmark()
			} else if (itemId == R.id.action_delete) {
				// Show dialog.
				deleteBookmark(false)
			}
		}
		return super.onOptionsItemSelected(item)
	}

	/** Deletes the bookmark, asking for confirmation first. */
	fun deleteBookmark(deleteConfirmed: Boolean) {
		// Confirmation pattern: the first call with false shows a dialog, and "yes" calls back
		// with true.
		if (!deleteConfirmed) {
			val builder = AlertDialog.Builder(this, R.style.ThemeOverlay_App_MaterialAlertDialog)
			val name = viewModel.detailLiveData().value?.name ?: ""
			builder.setMessage(LocalizationManager.localizeWithArgs("bookmark_delete_message", name).toString())
			builder.setPositiveButton(LocalizationManager.localize("common_yes").toString()) { _, _ -> deleteBookmark(true) }
			builder.setNegativeButton(LocalizationManager.localize("common_cancel").toString(), null)
			builder.show()
			return
		}
		val listBinding = backgroundHelper as ActivityGenericListBinding
		ViewHelpers.setVisible(listBinding.loading.container)
		viewModel.bookmarkRepository
				.deleteBookmarkList(viewModel.uid, viewModel.type, viewModel.currentBookmarkId())
				.observe(this) { _ ->
					ViewHelpers.setGone(listBinding.loading.container)
					// The screen closes once the delete observer fires, whatever the result value.
					finish()
				}
	}

	/** Duplicates the bookmark. */
	fun duplicateBookmark() {
		val bookmark = viewModel.detailLiveData().value
		if (bookmark != null) {
			val listBinding = backgroundHelper as ActivityGenericListBinding
			ViewHelpers.setVisible(listBinding.loading.container)
			// The copy's name is the localized template filled with the original name.
			val name = LocalizationManager.localizeWithArgs("bookmark_duplicate_copy_of", bookmark.name).toString()
			// A copy with entries is saved as a new list of that name holding them, in one request.
			val created = if (bookmark.entries.isEmpty())
				viewModel.bookmarkRepository.createBookmark(viewModel.uid, name, null, null, null, null)
			else viewModel.bookmarkRepository.addAllToBookmark(viewModel.uid, null, name, BookmarkConversion.toMoreAddAllEntries(bookmark.entries))
			created.observe(this) { _ ->
				ViewHelpers.setGone(listBinding.loading.container)
				// After the copy is created the screen closes, so the new bookmark is not
				// shown here.
				finish()
			}
		}
	}

	/** Requests missing EANs, asking for confirmation first. */
	fun setEanRequested(eanRequested: Boolean) {
		if (!eanRequested) {
			// Same two-step confirmation as deleteBookmark. Passing true to syncBookmarkState
			// marks the EAN request.
			DecoderSupport.showBookmarkDialog(this, "bookmark_request_ean_message", "bookmark_request_ean_accept") { setEanRequested(true) }
			return
		}
		val listBinding = backgroundHelper as ActivityGenericListBinding
		ViewHelpers.setVisible(listBinding.loading.container)
		viewModel.bookmarkRepository
				.syncBookmarkState(viewModel.currentBookmarkId(), true)
				.observe(this) { _ ->
					ViewHelpers.setGone(listBinding.loading.container)
				}
	}

	/** Requests labels, asking for confirmation first. */
	fun setLabelsRequested(labelsRequested: Boolean) {
		if (!labelsRequested) {
			// Same confirmation pattern. Passing false to syncBookmarkState marks the labels
			// request.
			DecoderSupport.showBookmarkDialog(this, "bookmark_request_labels_message", "bookmark_request_labels_accept") { setLabelsRequested(true) }
			return
		}
		val listBinding = backgroundHelper as ActivityGenericListBinding
		ViewHelpers.setVisible(listBinding.loading.container)
		viewModel.bookmarkRepository
				.syncBookmarkState(viewModel.currentBookmarkId(), false)
				.observe(this) { _ ->
					ViewHelpers.setGone(listBinding.loading.container)
				}
	}

	/** Sets the bookmark to shared or unshared. */
	fun setBookmarkShared(shared: Boolean) {
		val listBinding = backgroundHelper as ActivityGenericListBinding
		ViewHelpers.setVisible(listBinding.loading.container)
		viewModel.bookmarkRepository
				.shareBookmarkList(viewModel.uid, viewModel.type, viewModel.currentBookmarkId())
				.observe(this) { _ ->
					ViewHelpers.setGone(listBinding.loading.container)
					// The detail is fetched again, so the share menu offers the list's new state.
					loadBookmarkDetail()
					// Only a change to shared refreshes the menu from here.
					if (shared) {
						invalidateOptionsMenu()
					}
				}
	}

	/** Reloads the bookmark whenever a started activity returns. */
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		loadBookmarkDetail()
	}

	/**
	 * These cart callbacks have no effect on this screen; among them only onSuccessorClicked acts.
	 */
	override fun onCostCenterEditClicked(entry: OrderEntry?) {}

	override fun onEntryAmountChanged(entry: OrderEntry?, amount: Long) {}

	override fun onEntryCommentChanged(entry: OrderEntry?, comment: String?) {}

	override fun onEntryRemoved(entry: OrderEntry?) {}

	override fun onEntryVariantChanged(entry: OrderEntry?, materialVariantOption: MaterialVariantOption?) {}

	override fun onPauseButtonClicked(entry: OrderEntry?) {}

	override fun onSuccessorClicked(product: Product?) {
		if (product != null) {
			FirebaseTracking.viewItemList("VIEW_ITEM_LIST_BOOKMARK", "VIEW_ITEM_LIST_BOOKMARK", listOf(DefaultScheduler.toTrackingItem(product)))
			val intent = ProductDetailsActivity.createSuccessorIntent(this, product)
			// "LST" is the same origin tag that addEntriesToCart puts on cart entries.
			CcpaFieldParser.setOrigin("LST", intent)
			startActivityWithTransition(intent)
		}
	}

	override fun replaceSuccessor(product: Product?, entry: OrderEntry?, successorProvider: SuccessorProvider?) {}

	override fun setLastFocused(position: Int) {}

	companion object {

		/** Default mode. */
		const val DEFAULT_MODE = 0

		/** Adds all entries of the bookmark to the cart. */
		@JvmStatic
		fun addEntriesToCart(activity: BookmarkDetailActivity) {
			val listBinding = activity.backgroundHelper as ActivityGenericListBinding
			ViewHelpers.setVisible(listBinding.loading.container)
			val viewModel = activity.viewModel
			val user = activity.currentUser
			// Without a loaded detail the list is empty, and the repository is still called with
			// no entries.
			val entries: List<OrderEntry> = viewModel.detailLiveData().value?.entries ?: emptyList()
			val orderRepository = viewModel.orderRepository
			val cartEntries = ArrayList<OrderEntry>()
			for (entry in entries) {
				// A fresh entry carries over only product, quantity and origin from the bookmark
				// entry.
				val cartEntry = OrderEntry()
				val product = entry.product
				// Entries with a material id are ordered by that id.
				if (product != null && !TextChecks.isEmpty(product.materialId)) {
					// This changes the product object that the bookmark's own entry also holds,
					// because cartEntry takes the same reference below.
					product.code = product.materialId
					product.articleId = null
				}
				cartEntry.product = entry.product
				cartEntry.quantity = entry.quantity
				cartEntry.origin = "LST"
				cartEntries.add(cartEntry)
			}
			// No cost center is passed. The loading view is hidden whatever the result; the entries
			// the shop could not add are named by their status messages, as the cart's updates do.
			orderRepository.addEntriesWithCostCenter(cartEntries, user, null).observe(activity) { result ->
				ViewHelpers.setGone(listBinding.loading.container)
				val notAdded = ((result as DataResult<*>?)?.data as CartModificationList?)?.cartModifications.orEmpty().filterNot { it.isSuccessFul }
				if (notAdded.isNotEmpty()) DialogUtils.showErrorDialog(activity, notAdded.joinToString("\n\n") { it.statusMessage }, null, null)
			}
		}

		/** Adds the entries of the shown bookmark to another bookmark. */
		@JvmStatic
		fun updateBookmarkWithEntries(activity: BookmarkDetailActivity, bookmark: Bookmark) {
			val bookmarkDetail = activity.viewModel.detailLiveData().value
			// When there is no detail or no entries, nothing happens and no loading view is shown.
			if (bookmarkDetail != null) {
				val entries = bookmarkDetail.entries
				if (entries != null) {
					val listBinding = activity.backgroundHelper as ActivityGenericListBinding
					ViewHelpers.setVisible(listBinding.loading.container)
					val viewModel = activity.viewModel
					val bookmarkId = bookmark.id
					val addEntries = BookmarkConversion.toMoreAddAllEntries(entries)
					viewModel.bookmarkRepository
							.addAllToBookmark(viewModel.uid, bookmarkId, null, addEntries)
							.observe(activity) { _ ->
								ViewHelpers.setGone(listBinding.loading.container)
							}
				}
			}
		}
	}
}
