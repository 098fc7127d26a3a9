/*
 * Runs the checkout screen where the user picks a pickup point. Its options come from the fragment
 * arguments, which newInstance fills. If location permission was granted, the last location's
 * postal code is looked up and points of service are loaded for it; otherwise, or on any failure,
 * the list passed in under "arg.pos" is shown. The arguments Bundle is the shared store: the maps
 * screen and ShippingFragment receive the same Bundle, and the chosen point is written back into
 * it. The maps menu item first asks for the maps consent through ConsentViewModel.
 */
package eu.galdarex.bgrouplibrary.fragments.checkout

import navigation.FragmentEntry

import app.ui3.LayoutManagerType
import app.ui3.FragmentHolder
import app.binding.PickupAddressBinding
import app.checkout.PointOfServiceAdapter
import app.checkout.PickupAddressQueryListener
import app.checkout.PointOfServiceSelectionListener
import app.checkout.PickupInfoBoxHolder
import app.address.adapter.CallbackAdapter
import app.cart.helpers.BundleUtils
import app.view.util.ViewHelpers
import app.sydebex.LocationViewModel
import app.util.AppUtils2
import strings.StringHelper
import consent.ConsentViewModel
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.CheckoutActivity
import eu.galdarex.bgrouplibrary.data.order.DeliveryMode
import eu.galdarex.bgrouplibrary.data.product.data.DummyPointOfServiceForClickAndCollect
import eu.galdarex.bgrouplibrary.data.store.GeoPoint
import eu.galdarex.bgrouplibrary.data.store.PointOfService
import eu.galdarex.bgrouplibrary.data.store.PointOfServiceList
import eu.galdarex.bgrouplibrary.data.userconsent.CustomConsentTypes
import eu.galdarex.bgrouplibrary.fragments.RecyclerViewFragment
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.AdvancedToolbar
import eu.galdarex.bgrouplibrary.views.TextViewFont
import android.content.Context
import android.content.DialogInterface
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The list fragment holds PointOfService items, and createAdapter builds its
 * PointOfServiceAdapter.
 */
class EditPickupAddressFragment : RecyclerViewFragment<PointOfServiceAdapter?, PointOfService>() {

    lateinit var viewmodel: LocationViewModel
    lateinit var searchView: SearchView
    private var mListener: PointOfServiceSelectionListener? = null
    private lateinit var vm: ConsentViewModel

    /**
     * Set from the arguments in the two-argument onCreateView. When true, onViewCreated hides the
     * options menu and fillAddresses puts a dummy click-and-collect entry first in the list.
     */
    private var isStartedFromProductDetail = false
    var dpdCosts: String? = ""
    var profiPointCosts: String? = ""
    /**
     * Read through !! in observeLastLocationAndLoadAddresses, so it must have been read from the
     * arguments before a location result arrives.
     */
    var isDpdAndClickCollectMerged: Boolean? = false
    /**
     * Starts from the arguments but is reset to false by showListFromBundle. After any fallback,
     * checkPointOfServiceData and openMapsFragment therefore ignore the last location.
     */
    var isLocationPermissionGranted = false

    private lateinit var toolbar: AdvancedToolbar

    private lateinit var tvSubtitle: TextViewFont

    private var btnAddNewDeliveryAddress: View? = null

    override fun getLayoutResourceId(): Int {
        return R.layout.pickup_address
    }

    override fun getContainerId(): Int {
        return R.id.activity_container
    }

    override fun getLayoutManagerType(): LayoutManagerType {
        return LayoutManagerType.LINEAR_LAYOUT_MANAGER
    }
    /**
     * The selection is stored before the switch, because ShippingFragment gets this same arguments
     * Bundle and can only see a choice written into it first.
     */
    public override  fun onBackPressed(): Boolean {
        checkPointOfServiceData()
        val holder = FragmentHolder(ShippingFragment::class.java)
        holder.args = arguments
        (activity as CheckoutActivity).replaceFragment(FragmentEntry(holder.fragmentClass, holder.args, holder.tag), false)
        return true
    }

    /**
     * doBind fills the lateinit toolbar, subtitle and search view before doInit gets the root
     * view. Code that runs after inflation can then use those fields.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = PickupAddressBinding.inflate(inflater, container)
        setViewBinding(binding)
        doBind(binding)
        val view = binding.root
        doInit(view, savedInstanceState)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if(getActivity() is CheckoutActivity)
            (getActivity() as CheckoutActivity).setSupportActionBar(toolbar);
        // From the product detail there is no options menu, so the maps entry cannot be opened
        // there.
        setHasOptionsMenu(!isStartedFromProductDetail)
    }


    /**
     * The argument keys read here match the ones newInstance writes. The DPD costs,
     * click-and-collect costs and merged flag must be set before a location result can arrive.
     */
    override fun onCreateView(view: View, bundle: Bundle?) {
        toolbar.setTitle(LocalizationManager.localize("point_of_service_selection_title").toString())
        tvSubtitle.setText(LocalizationManager.localize("point_of_service_selection_header_title").toString())
        ViewHelpers.setInvisible(btnAddNewDeliveryAddress)
        ViewHelpers.setVisible(tvSubtitle)
        viewmodel = CallbackAdapter(this).getViewModel(LocationViewModel::class.java)
        isLocationPermissionGranted =  arguments != null && arguments!!.getBoolean("arg.pos.granted.location.perm", false)
        isStartedFromProductDetail = arguments != null && arguments!!.getBoolean("arg.started.product.detail", false)
        // Needs the adapter to exist already, because the !! throws otherwise.
        adapter!!.startedFromProductDetail = isStartedFromProductDetail
        dpdCosts = if (arguments != null) arguments!!.getSerializable("arg.dpd.costs") as String? else null
        profiPointCosts = if (arguments != null) arguments!!.getSerializable("arg.cc.costs") as String? else null
        isDpdAndClickCollectMerged = if (arguments != null) arguments!!.getSerializable("arg.cc.dpd.merged") as Boolean else null
        vm = CallbackAdapter(this).getViewModel(ConsentViewModel::class.java)
        // With permission, a spinner shows until the postal code, and then the points, have
        // loaded. Without it, the bundled list is shown right away.
        if (this.isLocationPermissionGranted) {
            loadingAnim(true)
            viewmodel.getPostalCodeFromLastLocation(view.getContext()).observe(viewLifecycleOwner) { result -> observeLastLocationAndLoadAddresses(view, result) }
        } else {
            showListFromBundle()
        }
    }



    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.point_of_service_selection_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any menu item returns true. Only the locations item starts the maps consent check, whose
        // answer goes to observeConsentResultMapsAndNavigateToMaps.
        if (R.id.point_of_service_locations == item.getItemId()) {
            vm.showConsentByType(CustomConsentTypes.MAPS).observe(this, ::observeConsentResultMapsAndNavigateToMaps)
        }
        return true
    }



    override fun onStart() {
        super.onStart()
        toolbar.setUserMode(getUserMode())
    }

    override fun applySpecialLogin() {
        super.applySpecialLogin()
        toolbar.setUserMode(getUserMode())
    }

    /**
     * Runs once the list is shown on every path: after the bundled list, and after a location load
     * whether it worked or not. The query listener is handed this fragment.
     */
    fun initUi() {
        ViewHelpers.setSearchTextColor(searchView)
        searchView.setQueryHint(LocalizationManager.localize("point_of_service_search_placeholder").toString())
        searchView.setVisibility(View.VISIBLE)
        searchView.setOnClickListener(View.OnClickListener { searchView.setIconified(false) })
        searchView.setOnQueryTextListener(PickupAddressQueryListener(this))
    }

    /**
     * With a null context no dialog is shown. Its only button opens the data privacy settings
     * through the consent view model and closes the dialog.
     */
    private fun showMapsBlockedDialog(context: Context?) {
        context?.let {
            dialogs.DialogUtils.showDialog(
                    it,
                    null,
                    LocalizationManager.localize("google_maps_blocked_dialog_message").toString(),
                    DialogInterface.OnClickListener { dialog, _ ->
                        vm.openDataPrivacySettings(it)
                        dialog.dismiss()
                    },
                    LocalizationManager.localize("google_maps_blocked_dialog_button_open_data_privacy_settings").toString(),
                    null,
                    null,
                    null,
                    null,
                    null,
                    true)
        }
    }


    fun loadingAnim(loading: Boolean) {
        if (loading) {
            showProgressIndicator(containerId, progressIndicatorLayoutId)
        } else {
            hideProgressIndicator()
        }
    }

    /**
     * Used when no postal code or no points could be found. The error dialog is shown first, then
     * the list passed in the arguments.
     */
    private fun showListFromBundleWithErrorMessage() {
        showErrorDialog(LocalizationManager.localize("pickup_gps_error_no_postalcode").toString())
        showListFromBundle()
    }

    /**
     * Despite the name, a non-null point goes to the listener when one is set, and into the
     * arguments under "POINT_OF_SERVICE" only when none is set. A null point changes nothing.
     */
    private fun storePointOfServiceToBundleWhenListenerIsNull(pos: PointOfService?) {
        if (pos != null) {
            if (mListener != null) {
                mListener!!.onAddressSelected(pos)
            } else {
                BundleUtils.putSerializable(arguments, "POINT_OF_SERVICE", pos)
            }
        }
    }

    /**
     * The fallback path: stops the spinner, clears the permission flag, shows the "arg.pos" list
     * (or an empty one if there are no arguments) and sets up the search.
     */
    private fun showListFromBundle() {
        loadingAnim(false)
        isLocationPermissionGranted = false
        fillAddresses(if (arguments != null) arguments!!.getSerializable("arg.pos") as PointOfServiceList? else null)
        initUi()
    }

    /**
     * Success means a successful state with non-null data, which is taken to be the postal code
     * String. Anything else falls back to the bundled list with an error.
     */
    private fun observeLastLocationAndLoadAddresses(view: View, result: DataResult<*>?) {
        val data = result?.data
        if (result != null && result.state.success && data != null) {
            val postalCode = data as String
            val dpdCosts = this.dpdCosts
            val merged = isDpdAndClickCollectMerged!!
            // Merged mode searches both; otherwise DPD points when DPD costs are set, else click & collect points
            val dpdPostalCode = if (merged || StringHelper.hasText(dpdCosts)) postalCode else null
            // Example: merged false and dpdCosts "3.90" searches DPD points only, so cc is null.
            // Merged false and an empty or null dpdCosts searches only click & collect, so dpd is
            // null. Merged true passes the code to both.
            val ccPostalCode = if (!merged && StringHelper.hasText(dpdCosts)) null else postalCode
            viewmodel.loadPointsOfService(view.getContext(), dpdPostalCode, ccPostalCode).observe(viewLifecycleOwner) { addresses -> observePointsOfService(addresses) }
            return
        }
        showListFromBundleWithErrorMessage()
    }

    /**
     * The spinner stops and the search is set up before the result is checked. On success the last
     * location goes to the adapter before the items are set.
     */
    private fun observePointsOfService(result: DataResult<*>?) {
        loadingAnim(false)
        initUi()
        if (result != null && result.state.success) {
            (adapter as PointOfServiceAdapter).userLocation = viewmodel.lastLocation
            fillAddresses(result.data as PointOfServiceList?)
        } else {
            showListFromBundleWithErrorMessage()
        }
    }

    /**
     * Only an explicit false shows the blocked dialog. A true or null result opens the maps
     * screen.
     */
    private fun observeConsentResultMapsAndNavigateToMaps(result: Boolean?){
        if (result == false) showMapsBlockedDialog(activity) else openMapsFragment()
    }


    /**
     * Writes the current selection and the adapter's whole list into the shared arguments. With
     * permission and a known location it also adds that location as a GeoPoint, plus the selection
     * under the key that initialPointOfServiceGpsGranted later reads once. If the arguments or the
     * activity are null, nothing happens.
     */
    private fun openMapsFragment() {
        val holder = FragmentHolder(EditPickupMapViewFragment::class.java)
        val args = arguments
        val activity = activity
        if (args != null && activity != null) {
            args.putSerializable("POINT_OF_SERVICE", (adapter as PointOfServiceAdapter).selectedService)
            val serviceList = PointOfServiceList()
            serviceList.pointOfServices = (adapter as PointOfServiceAdapter).pointOfServices
            args.putSerializable("POINT_OF_SERVICE_LIST", serviceList)
            val location = viewmodel.lastLocation
            if (location != null && isLocationPermissionGranted) {
                val geoPoint = GeoPoint()
                geoPoint.latitude = location.latitude
                geoPoint.longitude =  location.longitude
                args.putSerializable("POINT_OF_SERVICE_LOCATION", geoPoint)
                args.putSerializable("POINT_OF_SERVICE_LOCATION_SELECTED", (adapter as PointOfServiceAdapter).selectedService)
            }
            holder.args = args
            (activity as CheckoutActivity).replaceFragment(FragmentEntry(holder.fragmentClass, holder.args, holder.tag), true)
        }
    }

    /**
     * Picks which point to pass on. With permission and a valid last location, the order is: the
     * pending GPS selection first; if the adapter's gpsGranted is false, the first list item (the
     * dummy entry when started from the product detail); otherwise the selected service. Without
     * them, the selected service is used. Nothing happens when there is no adapter.
     */
    fun checkPointOfServiceData() {
        if (adapter != null) {
            if(isLocationPermissionGranted &&  AppUtils2.isValidLocation(viewmodel.lastLocation)) {
                val cartAdapter = adapter as PointOfServiceAdapter
                val pendingService = cartAdapter.pendingService
                if (pendingService != null)
                    storePointOfServiceToBundleWhenListenerIsNull(pendingService)
                else if (!cartAdapter.gpsGranted) {
                    val pos = cartAdapter.getItem(0) as PointOfService?
                    storePointOfServiceToBundleWhenListenerIsNull(pos)
                } else {
                    val pos = cartAdapter.selectedService
                    storePointOfServiceToBundleWhenListenerIsNull(pos)
                }
            } else {
                val pos = (adapter as PointOfServiceAdapter).selectedService
                storePointOfServiceToBundleWhenListenerIsNull(pos)
            }
        }
    }

    fun setListener(listener: PointOfServiceSelectionListener?) {
        mListener = listener
    }

    /**
     * Null data clears the list and skips refresh. When started from the product detail, the dummy
     * entry is inserted at index 0 of the passed list itself, so the caller's PointOfServiceList
     * is changed too.
     */
    fun fillAddresses(data: PointOfServiceList?) {
        if (data == null) {
            setItems(null)
        } else {
            if (isStartedFromProductDetail) {
                val virtualPOS: PointOfService = DummyPointOfServiceForClickAndCollect()
                val services = data.pointOfServices
                services?.add(0, virtualPOS)
            }
            setItems(data.pointOfServices)
            adapter!!.refresh()
        }
    }

    /**
     * Null arguments, a missing key or a value of another type make the !! or the cast throw. The
     * exception is caught and null is returned.
     */
    private val initialPointOfService: PointOfService?
        get() {
            try {
                return arguments!!.getSerializable("POINT_OF_SERVICE") as PointOfService
            } catch (e: Exception) {
            }
            return null
        }

    // The location-based selection is consumed once and removed from the arguments
    private val initialPointOfServiceGpsGranted: PointOfService?
        get() {
            try {
                // A missing key fails the cast and returns null through the catch, so the removal
                // only runs for a real PointOfService.
                val pointOfService = arguments!!.getSerializable("POINT_OF_SERVICE_LOCATION_SELECTED") as PointOfService
                if (pointOfService != null) {
                    arguments!!.remove("POINT_OF_SERVICE_LOCATION_SELECTED")
                    return pointOfService
                }
            } catch (e: Exception) {
            }
            return null
        }

    /**
     * "POINT_OF_SERVICE" gives the starting selection, and a GPS-selected point left by the maps
     * screen replaces it. pendingService is that GPS point or null, and checkPointOfServiceData
     * gives it priority.
     */
    override fun createAdapter(): PointOfServiceAdapter {
        val adapter = PointOfServiceAdapter(this, context, mListener)
        adapter.selectedService = initialPointOfService
        val selected = initialPointOfServiceGpsGranted
        if (selected != null) {
            adapter.selectedService = selected
        }
        adapter.pendingService = selected
        return adapter
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener reference is cleared when the fragment is destroyed.
        mListener = null
    }

    private fun doBind(binding: PickupAddressBinding) {
        toolbar = binding.toolbar
        tvSubtitle = binding.subtitle
        searchView = binding.searchView
    }

    companion object {
        /** ResultObserver kind 2: the postal code of the last location; the pickup points near it load. */
        @JvmStatic
        fun onPickupAddressResult(fragment: EditPickupAddressFragment, view: View, result: DataResult<*>?) =
            fragment.observeLastLocationAndLoadAddresses(view, result)

        /**
         * The maps-blocked dialog's confirm button: opens the privacy settings, then closes the
         * dialog.
         */
        @JvmStatic
        fun onConfirmClick(fragment: EditPickupAddressFragment, context: Context, dialog: DialogInterface?, which: Int) {
            fragment.vm.openDataPrivacySettings(context)
            dialog?.dismiss()
        }

        /**
         * Creates the fragment with its arguments stored in the given bundle, or in a new one if it is null.
         */
        @JvmStatic
        fun newInstance(
                pointOfService: PointOfService?,
                pointOfServiceList: PointOfServiceList?,
                listener: PointOfServiceSelectionListener?,
                deliveryMode: DeliveryMode?,
                dpdCosts: String?,
                ccCosts: String?,
                dpdAndClickCollectMerged: Boolean,
                locationPermissionGranted: Boolean,
                startedFromProductDetail: Boolean,
                bundle: Bundle?): EditPickupAddressFragment {
            val args = bundle ?: Bundle()
            val fragment = EditPickupAddressFragment()
            args.putSerializable("arg.pos", pointOfServiceList)
            args.putSerializable("arg.cc.costs", ccCosts)
            args.putSerializable("arg.dpd.costs", dpdCosts)
            // These booleans are stored as boxed values, which the getBoolean calls in
            // onCreateView read back. The listener is only kept in a field, not in the arguments.
            args.putSerializable("arg.cc.dpd.merged", dpdAndClickCollectMerged)
            args.putSerializable("DELIVERY_MODE", deliveryMode)
            args.putSerializable("POINT_OF_SERVICE", pointOfService)
            args.putSerializable("arg.pos.granted.location.perm", locationPermissionGranted)
            args.putSerializable("arg.started.product.detail", startedFromProductDetail)
            fragment.arguments = args
            if (listener != null) {
                fragment.setListener(listener)
            }
            return fragment
        }

        /**
         * With a valid location, the row shows the distance, hides the price, and keeps its
         * container visible (not gone) only for the same store as the initial one. Without one, it
         * hides the distance and shows "+ price" only for that store: DPD points use priceDpd,
         * others priceCC. The container then becomes gone for any other store.
         */
        @JvmStatic
        fun adjustPriceAndAccept(holder: PickupInfoBoxHolder, pos: PointOfService, initialPOS: PointOfService?, priceDpd: String?, priceCC: String?, location: Location?) {
            var distance: Float ? = null
            if (AppUtils2.isValidLocation(location)) {

                val destination = AppUtils2.toLocation(pos.geoPoint)
                if (location != null) {
                    // Metres are divided by 1000 and rounded to two decimals with HALF_EVEN. For
                    // example, 1234.5 m gives 1.2345, then 1.23, shown as "1.23 km".
                    distance = BigDecimal((location.distanceTo(destination) / 1000).toString()).setScale(2, RoundingMode.HALF_EVEN).toFloat()
                }
                if (distance != null) {
                    val distanceString = "$distance km"
                    holder.distanceView.setText(distanceString)
                    ViewHelpers.setVisible(holder.distanceView)
                    ViewHelpers.setInvisible(holder.priceView)
                    holder.containerView.setVisibility(if(AppUtils2.isSameStore(pos, initialPOS)) View.VISIBLE else View.INVISIBLE)
                }
            } else {
                ViewHelpers.setInvisible(holder.distanceView)
                val dpdText = if (pos.isDpd) "+ $priceDpd" else "+ $priceCC"
                val sameStore = AppUtils2.isSameStore(pos, initialPOS)
                if(sameStore)
                    holder.priceView.setText(dpdText)
                    else
                        holder.priceView.setText(null)

                ViewHelpers.setVisible(holder.priceView)
                ViewHelpers.setVisibleOrGone(holder.containerView, sameStore)
            }
        }
    }
}
