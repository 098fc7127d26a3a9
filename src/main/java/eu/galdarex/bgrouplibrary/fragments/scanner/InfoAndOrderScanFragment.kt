/*
 * Turns each scanned barcode or recognized text into a product lookup, then routes the result by
 * mode: product details in single mode, the cart in order (serial) mode, or the inventory list in
 * inventory mode. A scan creates a ScanState, moves the scan button to state 2, pauses the camera
 * and sends a REST request whose callback returns through onProductReceived or
 * handleProductErrorResponse. Those feed setProduct or setAmount, which queue the state in
 * mScannedProperties; addQueueToCart drains that queue into addToCart. The mode starts from the
 * SCANNING_MODE argument and later follows the toggle through setScanningMode, which also moves
 * the camera between barcode and text analysis.
 */
package eu.galdarex.bgrouplibrary.fragments.scanner

import android.app.Activity
import androidx.lifecycle.ViewModelProvider
import account.NetPriceConfig
import api.ApiResult
import app.ui3.ResponseHandler
import app.scanner.ScanResponseCallback
import androidx.core.content.ContextCompat as ColorUtils
import app.common.CheckoutUtils
import app.common.MainApplication
import app.common.VibrationUtils
import inventorylist.InventoryListContainer
import listeners.ButtonListener
import app.bgroup.delegates.MultiCallbackHandler
import scanner.ScanMode
import app.scanner.ScanState
import app.scanner.ScannerActionFactory
import app.ui4.LayoutListener
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import app.view.util.ViewHelpers
import util.ListUtils

import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.BaseActivity as MasterActivity
import eu.galdarex.bgrouplibrary.activities.ProductDetailsActivity
import eu.galdarex.bgrouplibrary.data.company.SalesCompany
import eu.galdarex.bgrouplibrary.data.costcenter.CostCenterManagement
import eu.galdarex.bgrouplibrary.data.order.CartModification
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.product.ProductList
import eu.galdarex.bgrouplibrary.data.query.QueryCartAddEntry
import eu.galdarex.bgrouplibrary.data.query.QueryProducts
import eu.galdarex.bgrouplibrary.dialogs.EquivalentProductDialog
import eu.galdarex.bgrouplibrary.dialogs.ScannerCompetitorTooltipDialog
import eu.galdarex.bgrouplibrary.dialogs.ScannerMultipleAmountTooltipDialog
import eu.galdarex.bgrouplibrary.repository.CompanyRepository
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.repository.OrderRepository
import eu.galdarex.bgrouplibrary.repository.ScanRepository
import eu.galdarex.bgrouplibrary.tools.FirebaseTracking
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.ScannerFocusView

import inventory.InventoryFilter
import inventory.InventoryViewModel

import org.joda.time.DateTime

import java.util.LinkedList
import java.util.Queue

open class InfoAndOrderScanFragment : ScannerCommonFragment() {
	/**
	 * Scans waiting for the cart. setProduct and setAmount add to it, and only addQueueToCart
	 * removes from it.
	 */
	private val mScannedProperties: Queue<ScanState> = LinkedList()

	private var focus: ScannerFocusView? = null

	/**
	 * True in order (serial) mode. It is set from SCANNING_MODE == 1 in onCreate and by every
	 * setScanningMode call, and it selects the title keys, the tooltip and the cart menu item.
	 */
	var isOrderScanChecked = false
	private var isInventoryScan = false

	lateinit var inventoryScannerViewModel: InventoryViewModel

	/**
	 * Reads the live toggle instead of the stored flag, so it throws if the view has not been
	 * bound.
	 */
	val isOrderScan: Boolean
		get() = toggle!!.isChecked

	private val mButtonListener: ButtonListener = MultiCallbackHandler(this, 28)

	private fun showCompetitorDialog() {
		ScannerCompetitorTooltipDialog().show(childFragmentManager, "competitor-dialog")
	}

	/**
	 * Asks for at most one product (page 1, size 1) matching the recognized text, in the selected
	 * key account's catalog or "complete" otherwise. The request identifier includes the text, so
	 * each distinct text gets its own identifier. Both scannedObject and analyzedText must be
	 * non-null. The callback gets 1 where the barcode path passes 0.
	 */
	private fun searchEquivalent(analyzedText: String?, scannedObject: ScanState?) {
		val q = QueryProducts()
		q.query = analyzedText
		q.currentPage = 1
		q.pageSize = 1
		val user = user
		q.catalogSelection = if (user != null && user.isKeyAccountSelected) user.keyAccountUID else "complete"
		val identifier = "REQUEST_PRODUCT_SEARCH_QUERY_$analyzedText"
		MainApplication.restClient!!.queryProducts(ScanResponseCallback(this, scannedObject!!, analyzedText!!, 1), identifier, q, requestListener)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val arguments = arguments
		val activity = activity
		// With no arguments the mode is 0. Only 4 makes an inventory scan and only 1 starts in
		// order mode; any other value leaves both flags false, which is single scan.
		val mode = arguments?.getInt("SCANNING_MODE", 0) ?: 0
		inventoryScannerViewModel = ViewModelProvider(this).get(InventoryViewModel::class.java)
		isInventoryScan = mode == 4
		inventoryScannerViewModel.setFilter(isInventoryScan, InventoryFilter.LAST)
		// Each list emission redraws the inventory area. The fragment is the lifecycle owner, so
		// updates stop when it is destroyed.
		inventoryScannerViewModel.productListLive.observe(this) { fillInventory(it) }
		isOrderScanChecked = mode == 1
		// The caller sees a cancel unless something sets the
		// result later.
		activity?.setResult(Activity.RESULT_CANCELED)
	}

	override fun onUserChanged() {
		super.onUserChanged()
		val user = user
		// Without a user the toggle stays visible; it is hidden only for a user who does not use
		// the cart.
		toggle!!.visibility = if (user != null && !user.useCart()) View.GONE else View.VISIBLE
	}

	override fun didScanBarcode(ean: String, amount: Int): Boolean {
		// The parent gets the first chance; when it reports the code as handled, no lookup, sound
		// or vibration follows.
		if (super.didScanBarcode(ean, amount)) {
			return true
		}
		val scannedObject = ScanState(ean)

		val activity = activity ?: return false
		// The button and scanner changes are posted to the UI thread, while the feedback and
		// lookup below continue on the calling thread.
		activity.runOnUiThread { onBarcodeScanFinished(scannedObject) }

		String.format("EAN: %s", ean)
		VibrationUtils.vibrateOnce(activity)
		val mediaPlayer = MediaPlayer.create(activity, R.raw.scan)
		// Each scan creates its own player; releasing it on completion frees it once the sound
		// ends.
		mediaPlayer.setOnCompletionListener { it.release() }
		mediaPlayer.start()
		// Returns false whatever the lookup later yields; the result arrives asynchronously
		// through ScanResponseCallback.
		MainApplication.restClient!!.fetchProductByEan(ScanResponseCallback(this, scannedObject, ean, 0), ean, requestListener)
		return false
	}

	override fun didScanText(text: String) {
		val scannedObject = ScanState(text)
		val activity = activity ?: return
		activity.runOnUiThread { onTextScanFinished(scannedObject) }
		String.format("Recognized text: %s", text)
		searchEquivalent(text, scannedObject)
	}

	override fun onResume() {
		super.onResume()
		inventoryScannerViewModel.reloadSavedInventory()
		startScanning(true)
	}

	/**
	 * Returns [title key, description key], read by index in setScanningMode. An active inventory
	 * scan wins over order mode, so order mode alone picks the serial texts.
	 */
	open val localizations: Array<String>
		get() {
			val keys: Array<String>
			if (inventoryScannerViewModel.isScanActive) {
				keys = arrayOf("common_scanner_mode_inventory", "scanner_description_inventory")
			} else if (!isOrderScanChecked) {
				keys = arrayOf("common_scanner_mode_single", "scanner_description_single")
			} else {
				keys = arrayOf("common_scanner_mode_serial", "scanner_description_serial")
			}
			return keys
		}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		view.viewTreeObserver.addOnGlobalLayoutListener(LayoutListener(this, 1))
	}

	override val scannerFocus: ScannerFocusView
		get() = focus!!

	override val titleKey: String
		get() = "scanner_header_title"

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val view = inflater.inflate(R.layout.fragment_scanner, container, false)
		// The parent's onCreateView runs for its side effects and its returned view is ignored.
		// binding(view) must come after, because it wires the fields used below.
		super.onCreateView(inflater, container, savedInstanceState)
		binding(view)
		focus = view.findViewById(R.id.boundary)
		ViewHelpers.setVisible(focus)
		if (isInventoryScan) {
			overlayFooter?.background = ColorDrawable(ColorUtils.getColor(requireContext(),
					R.color.colorPrimary))
		}

		// During an active inventory scan the mode is forced to non-order and no toggle listeners
		// are attached, so the user cannot switch modes. Otherwise isChecked is set before the
		// listener, so restoring the state does not fire handleScanningModeChange.
		if (inventoryScannerViewModel.isScanActive) {
			setScanningMode(false)
		} else {
			toggle?.let {
				it.isChecked = isOrderScanChecked
				it.setOnCheckedChangeListener { buttonView, isChecked -> handleScanningModeChange(buttonView, isChecked) }
			}
			recognitionModeToggle.setOnCheckedChangeListener { buttonView, isChecked -> handleScannerSettingsToggle(buttonView, isChecked) }
			setScanningMode(isOrderScanChecked)
		}
		handleViewVisibilities(inventoryScannerViewModel.isScanActive, canUseCart())
		button?.listener = mButtonListener

		scannerTooltip?.setOnClickListener {
			showMultipleAmountsDialog()
		}
		scannerTooltipCompetitor?.setOnClickListener {
			showCompetitorDialog()
		}
		return view
	}

	/**
	 * The isInventoryScan parameter shadows the field; onCreateView passes the view model's
	 * isScanActive. In inventory mode the toggle becomes invisible and keeps its layout space;
	 * otherwise it is removed when the cart cannot be used.
	 */
	open fun handleViewVisibilities(isInventoryScan: Boolean, canUseCart: Boolean) {
		val showCartInfo = isOrderScanChecked || isInventoryScan
		if (isInventoryScan) {
			ViewHelpers.setInvisible(toggle)
		} else {
			ViewHelpers.setVisibleOrGone(toggle, canUseCart)
		}
		ViewHelpers.setVisibleOrInvisible(scannerTooltip, showCartInfo)
		ViewHelpers.setVisibleOrInvisible(scannerInventoryArea, isInventoryScan)
		ViewHelpers.setVisibleOrInvisible(description, true)
		ViewHelpers.setVisibleOrInvisible(title, true)
		ViewHelpers.setVisibleOrInvisible(overlayFooter, true)
	}

	/**
	 * Text recognition widgets follow four cases. They are gone if the company disables
	 * recognition. They are also gone in order mode without inventory, and in inventory mode
	 * without order mode. They are visible in single mode, and when order and inventory are both
	 * set. Example: order=true, inventory=false gives setVisibleOrGone(..., false), which hides
	 * them.
	 */
	open fun setScanningMode(isOrderScanChecked: Boolean) {
		this.isOrderScanChecked = isOrderScanChecked
		val localizations = localizations
		title?.setTextByKey(localizations[0])
		description?.setTextByKey(localizations[1])
		ViewHelpers.setVisibleOrGone(scannerTooltip, this.isOrderScanChecked || isInventoryScan)
		val textRecognitionActive = CompanyRepository.getInstance(requireContext()).company.isTextRecognitionActive
		if (!textRecognitionActive) {
			ViewHelpers.setGone(scannerTooltipCompetitor)
			ViewHelpers.setGone(recognitionModeToggle)
		} else if (this.isOrderScanChecked && !isInventoryScan) {
			ViewHelpers.setVisibleOrGone(scannerTooltipCompetitor, !this.isOrderScanChecked)
			ViewHelpers.setVisibleOrGone(recognitionModeToggle, !this.isOrderScanChecked)
		} else if (!this.isOrderScanChecked && isInventoryScan) {
			ViewHelpers.setVisibleOrGone(scannerTooltipCompetitor, !isInventoryScan)
			ViewHelpers.setVisibleOrGone(recognitionModeToggle, !isInventoryScan)
		} else {
			ViewHelpers.setVisible(scannerTooltipCompetitor)
			ViewHelpers.setVisible(recognitionModeToggle)
		}
		button?.allowMultiSelection = this.isOrderScanChecked || isInventoryScan
		// Order mode pauses the camera until the button is used. Single mode resets the button and
		// calls the startScanning override, which proceeds only while the button reports pressed.
		if (isOrderScanChecked) {
			pauseScanning()
		} else {
			button?.setIsPressed(false)
			startScanning()
		}
		// Barcode mode wins over text recognition unless the recognition toggle asks for text
		when {
			(this.isOrderScanChecked || recognitionModeToggle.isChecked || !textRecognitionActive)
					&& scannerSettingsManager?.mode != ScanMode.BARCODE -> {
				// A local copy lets Kotlin smart-cast the mutable property. The current analyzer
				// is unbound from the camera before switching, so the old one is released first.
				val scannerSettingsManager = scannerSettingsManager
				if (scannerSettingsManager != null) {
					val textAnalysis = scannerSettingsManager.textAnalysis
					if (textAnalysis != null) {
						scannerSettingsManager.cameraProvider?.unbind(textAnalysis)
					}
					scannerSettingsManager.switchToBarcode()
				}
			}
			!recognitionModeToggle.isChecked && scannerSettingsManager?.mode != ScanMode.TEXT -> {
				val scannerSettingsManager = scannerSettingsManager
				if (scannerSettingsManager != null) {
					val barcodeAnalysis = scannerSettingsManager.barcodeAnalysis
					if (barcodeAnalysis != null) {
						scannerSettingsManager.cameraProvider?.unbind(barcodeAnalysis)
					}
					scannerSettingsManager.switchToText()
				}
			}
		}
	}

	/**
	 * matchType holds the quantity, and addToCart sends it as the cart quantity. Nothing happens
	 * for amount 0 or less, or when there is neither a product nor a resolved flag.
	 */
	private fun setAmount(scannedObject: ScanState, amount: Int) {
		scannedObject.matchType = amount
		if (amount > 0 && (scannedObject.product != null || scannedObject.resolved)) {
			mScannedProperties.add(scannedObject)
			if (!isInventoryScan) {
				addQueueToCart()
			} else if (isInventoryScan && scannedObject.resolved) {
				addScannedProductToOfflineScan(scannedObject)
			} else {
				val product = scannedObject.product
				if (product != null) {
					product.inventoryAmount = amount.toLong()
				}
				inventoryScannerViewModel.applyProductChange(product)
			}
		}
	}

	/**
	 * resolved is true exactly when the lookup gave no product, and addToCart then takes the
	 * offline path. A negative matchType defaults to quantity 1. The state is always queued, but
	 * the queue is drained here only outside inventory scans.
	 */
	fun setProduct(scannedObject: ScanState, product: Product?) {
		scannedObject.product = product
		scannedObject.resolved = product == null
		if (scannedObject.matchType < 0) {
			scannedObject.matchType = 1
		}
		mScannedProperties.add(scannedObject)
		if (scannedObject.matchType > 0 && (scannedObject.product != null || scannedObject.resolved)) {
			if (!isInventoryScan) {
				addQueueToCart()
			}
		}
		if (scannedObject.resolved && isInventoryScan) {
			addScannedProductToOfflineScan(scannedObject)
		}
	}

	/**
	 * Passes the EAN and the quantity (matchType) to onProductResolvingFailed, then shows the
	 * offline banner.
	 */
	private fun addScannedProductToOfflineScan(scannedObject: ScanState) {
		onProductResolvingFailed(scannedObject.eanCode, scannedObject.matchType)
		showOfflineBinde()
	}

	/**
	 * The button moves from state 1 to 2 only when it is in state 1, so a second result does not
	 * overwrite the held scan. Scanning pauses in every case.
	 */
	private fun onTextScanFinished(state: ScanState) {
		val button = button
		if (button != null && button.state == 1) {
			button.state = 2
			button.scannedObject = state
			button.amountSelection = 1
			button.onStateChanged(1, 2)
		}
		pauseScanning()
	}

	/**
	 * Same steps as onTextScanFinished, for barcodes.
	 */
	private fun onBarcodeScanFinished(state: ScanState) {
		val button = button
		if (button != null && button.state == 1) {
			button.state = 2
			button.scannedObject = state
			button.amountSelection = 1
			button.onStateChanged(1, 2)
		}
		pauseScanning()
	}

	/**
	 * A null state is ignored. With no product and resolved set, the scan goes offline. The
	 * equivalent-product dialog passes showDefaultEan to send plainCode instead of code. The scan
	 * entry is saved locally before either cart request is made.
	 */
	fun addToCart(scannedObject: ScanState?, showDefaultEan: Boolean = false) {
		if (scannedObject == null) {
			return
		}
		if (scannedObject.product == null && scannedObject.resolved) {
			addScannedProductToOfflineScan(scannedObject)
			return
		}
		button?.setLoading(true)
		val item = QueryCartAddEntry()
		item.code = if (showDefaultEan) scannedObject.product?.plainCode else scannedObject.product?.code

		item.quantity = scannedObject.matchType
		item.isAppScannerEntryOrigin = true

		ScanRepository.getInstance(MainApplication.appInstance)!!.saveScanEntry(SalesCompany.getCompanyValue(CompanyRepository.getInstance(context).company), ScanRepository.getUserId(user), scannedObject.eanCode, scannedObject.product, scannedObject.matchType, DateTime())

		// Cost center management sends the entry straight through the REST client. That happens
		// only when the user and a cost center are active and the config has getKsm() above 2 and
		// no default purchase reason. Otherwise the order repository's LiveData is used.
		val costCenterConfig = NetPriceConfig.getValue("COST_CENTER_MANAGEMENT", CostCenterManagement::class.java, null) as CostCenterManagement?
		if (CheckoutUtils.isCostCenterActiveFor(user)
				&& CheckoutUtils.hasActiveCostCenter()
				&& costCenterConfig != null
				&& costCenterConfig.getKsm() > 2
				&& costCenterConfig.getDefaultPurchaseReason() == null) {
			MainApplication.restClient!!.addEntryToCart(ResponseHandler(this, scannedObject), item, requestListener)
		} else {
			val orderRepository = OrderRepository.getInstance(MainApplication.appInstance)
			val currentUser = user
			if (user != null) {
				user!!.department
			}
			// The observer stops the loading state, shows the banner with the returned
			// CartModification (which may be null) and animates the viewfinder.
			orderRepository.addToCart(item, currentUser).observe(this) {
				button?.setLoading(false)
				showBinde(scannedObject.product, (it as DataResult<*>).data as CartModification?, scannedObject.eanCode)
				animateScanButtonAndViewFinder()
			}
		}
	}

	fun animateScanButtonAndViewFinder() {
		restrictScanningArea()
	}

	override val settings: BarcodeScannerOptions
		get() {
			// A bitmask of barcode formats: 1 or 0x20 gives 33, so the scanner is limited to those
			// two formats.
			val flags = intArrayOf(1)[0] or 0x20
			return BarcodeScannerOptions.Builder().setBarcodeFormats(flags).build()
		}

	/**
	 * Removes any banner first, so it never describes the previous mode. The options menu is
	 * invalidated because showCartMenuItem depends on the new mode. The cast throws if mParent is
	 * not a MasterActivity.
	 */
	private fun handleScanningModeChange(compoundButton: CompoundButton, checked: Boolean) {
		(mParent as MasterActivity).navigationHelper.removeBindeFragment()
		setScanningMode(checked)
		animateScanButtonAndViewFinder()
		if (activity != null) {
			requireActivity().invalidateOptionsMenu()
			FirebaseTracking.setScreenFromResource(context, requireActivity(), if (checked) R.string.ga_screen_name_serial_mode else R.string.ga_screen_name_info_mode)
		}
	}

	/**
	 * Checked switches the camera to barcode analysis and unchecked switches it to text, unbinding
	 * the previous analyzer each time.
	 */
	private fun handleScannerSettingsToggle(compoundButton: CompoundButton, checked: Boolean) {
		if (checked) {
			val scannerSettingsManager = scannerSettingsManager
			if (scannerSettingsManager != null) {
				val textAnalysis = scannerSettingsManager.textAnalysis
				if (textAnalysis != null) {
					scannerSettingsManager.cameraProvider?.unbind(textAnalysis)
				}
				scannerSettingsManager.switchToBarcode()
			}
		} else {
			val scannerSettingsManager = scannerSettingsManager
			if (scannerSettingsManager != null) {
				val barcodeAnalysis = scannerSettingsManager.barcodeAnalysis
				if (barcodeAnalysis != null) {
					scannerSettingsManager.cameraProvider?.unbind(barcodeAnalysis)
				}
				scannerSettingsManager.switchToText()
			}
		}
	}

	/**
	 * Passes one less than the amount on: 3 gives setAmount(…, 2), while 1 or less does nothing.
	 */
	open fun onMultipleAdded(scannedObject: ScanState, amount: Int) {
		if (amount - 1 > 0) {
			setAmount(scannedObject, amount - 1)
		}
	}

	/**
	 * Outside inventory the product must be non-null. A match through competitor article numbers
	 * gets quantity 1 and goes to the equivalent dialog instead of the cart or details.
	 */
	open fun onProductReceived(scannedProperty: ScanState, product: Product?) {
		if (inventoryScannerViewModel.isScanActive) {
			inventoryScannerViewModel.applyProductChange(product)
			setProduct(scannedProperty, product)
		} else {
			if (!product!!.resultFromCompetitorArticleNumbers.isEmpty()) {
				scannedProperty.product = product
				scannedProperty.matchType = 1
				showEquivalentProductDialog(scannedProperty)
			} else {
				if (isOrderScanChecked) {
					setProduct(scannedProperty, product)
				} else {
					onDidSingleScan(product)
				}
			}
		}
	}

	/**
	 * Opens the product details screen with a suggest intent, using the transition animation.
	 */
	fun onDidSingleScan(product: Product) {
		startActivityWithAnimation(ProductDetailsActivity.createSuggestIntent(context, product, true))
	}

	/**
	 * Requires a product on the state. Confirming in the dialog adds it to the cart using the
	 * product's plainCode.
	 */
	fun showEquivalentProductDialog(scannedObject: ScanState) {

		val dialog = EquivalentProductDialog(scannedObject.product!!, user)
		dialog.setOnAddToCartClickedListener(object : EquivalentProductDialog.OnAddToCartClickedListener {
			override fun onAddToCartClicked() {
				addToCart(scannedObject, showDefaultEan = true)
			}
		})
		dialog.show(childFragmentManager, "equivalent-product-dialog")
	}

	private fun showMultipleAmountsDialog() {
		ScannerMultipleAmountTooltipDialog().show(childFragmentManager, "multiple-dialog")
	}

	/**
	 * Starts the camera only when a button exists and is pressed; otherwise it stays paused.
	 */
	override fun startScanning() {
		val button = button
		if (button != null && button.isPressed) {
			super.startScanning()
		}
	}

	/**
	 * The cart menu item shows only in order mode.
	 */
	override fun showCartMenuItem(): Boolean {
		return isOrderScanChecked
	}

	/**
	 * Empties the queue fully. Entries taken while there is no user are dropped. A scan is allowed
	 * when it is resolved, when the company uses an anonymous cart, or when the user may buy the
	 * product; otherwise the localized reason is shown.
	 */
	private fun addQueueToCart() {
		while (ListUtils.isNotEmpty(mScannedProperties)) {
			val s = mScannedProperties.poll()
			val user = user
			if (s != null && user != null) {
				// An unresolved scan has no product to check yet; addToCart queues it offline.
				if (s.resolved || CompanyRepository.getInstance(context).company.isUseAnonymousCart
						|| user.canBuyProduct(s.product)) {
					addToCart(s)
				} else {
					showErrorDialog(LocalizationManager.localize("cart_error_adding_product_not_allowed_title").toString(), LocalizationManager.localize(user.canNotBuyProductReason).toString())
				}
			}
		}
	}

	/**
	 * Rebuilds the inventory area from the latest list with two action factories and renders it at
	 * once.
	 */
	open fun fillInventory(inventoryProducts: ProductList) {
		val prm = InventoryListContainer(scannerInventoryArea,
				ScannerActionFactory(this, 0),
				inventoryProducts,
				ScannerActionFactory(this, 1))
		prm.render()
	}

	/**
	 * In order or inventory mode a failed text lookup is kept as a resolved, product-less scan,
	 * and a failed barcode lookup shows the banner with only the EAN. Single mode shows the error
	 * dialog for the response.
	 */
	open fun handleProductErrorResponse(scannedProperty: ScanState, isTextAnalyzing: Boolean, response: ApiResult<*>, ean: String) {
		if (isOrderScanChecked || inventoryScannerViewModel.isScanActive) {
			if (isTextAnalyzing) {
				setProduct(scannedProperty, null)
			} else {
				showBinde(null, null, ean)
			}
		} else {
			showErrorDialog(response)
		}
	}
}
