/*
 * Shows the pickup points passed in the fragment arguments as markers on a Google map, lets the
 * user pick one and then returns to a checkout screen. onCreate reads the costs, an optional
 * location and the initial point from the arguments, onCreateView binds the views, and
 * onViewCreated requests the map; its onMapReady callback adds the markers and a tap handler that
 * sets currentPos and fills the info box. The OK button and the back key both go through jumpBack.
 * jumpBack either submits a DeliveryForm through the rest client and hands navigation to
 * DeliverySaveCallback, or replaces the fragment directly in triggerBackIntent. currentPos stays
 * null until a marker is tapped, and initial is set only when no valid location was passed.
 */
package eu.galdarex.bgrouplibrary.fragments.checkout

import navigation.FragmentEntry

import android.app.Activity
import android.content.DialogInterface
import android.location.Location
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import api.ApiResult
import app.common.MainApplication
import app.binding.EditPickupMapBinding
import app.checkout.DeliverySaveCallback
import app.checkout.PickupInfoBoxHolder
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.hybris.mobile.lib.http.error.ErrorList
import com.hybris.mobile.lib.http.utils.a_2
import app.appcompat.AlertDialogBuilder
import app.support.DecoderSupport
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.CheckoutActivity
import eu.galdarex.bgrouplibrary.data.deliverymode.MergedDeliveryMode
import eu.galdarex.bgrouplibrary.data.order.DeliveryForm
import eu.galdarex.bgrouplibrary.data.order.DeliveryMode
import eu.galdarex.bgrouplibrary.data.store.GeoPoint
import eu.galdarex.bgrouplibrary.data.store.PointOfService
import eu.galdarex.bgrouplibrary.data.store.PointOfServiceList
import eu.galdarex.bgrouplibrary.fragments.UserAwareFragment
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.AdvancedToolbar
import eu.galdarex.bgrouplibrary.views.TextViewFont
import app.util.AppUtils2
import app.util.AppUtils
import map.MarkerIcons
import app.ui3.FragmentHolder
import openinghours.OpeningDayView
import text.StringUtils
import app.view.util.ViewHelpers
import java.io.Serializable

class EditPickupMapViewFragment : UserAwareFragment(), OnMapReadyCallback {

    override fun getContainerId(): Int = R.id.edit_pickup_map_content

    /**
     * Built in onCreate from the POINT_OF_SERVICE_LOCATION argument; when it is valid it decides
     * where the camera goes and leaves initial unset.
     */
    private var location: Location? = null
    /**
     * Read from the arg.dpd.costs and arg.cc.costs arguments and passed on unchanged to
     * EditPickupAddressFragment.adjustPriceAndAccept when the info box is filled.
     */
    private var dpdCosts: String? = null
    private var profiPointCosts: String? = null
    /**
     * Filled from the POINT_OF_SERVICE argument only when location is not valid; used as the
     * fallback point in saveDeliveryData and as the point handed back on back press.
     */
    private var initial: PointOfService? = null
    /**
     * Point of the last tapped marker; null until the first tap, so jumpBack can run with no
     * selection.
     */
    private var currentPos: PointOfService? = null
    /**
     * Replaced by a new list at the start of each onMapReady call and filled with the markers
     * added there.
     */
    internal lateinit var markerList: MutableList<Marker>

    /**
     * Returns null when the fragment has no arguments bundle.
     */
    private fun getSerializable(key: String): Serializable? {
        return arguments?.getSerializable(key)
    }

    /**
     * A missing value or one of another type gives null, and onMapReady then adds no markers.
     */
    private fun posList(): PointOfServiceList? {
        val o = getSerializable("POINT_OF_SERVICE_LIST")
        return if (o is PointOfServiceList) {
            o
        } else {
            null
        }
    }

    private fun setCurrentPos(currentPos: PointOfService?) {
        this.currentPos = currentPos
    }

    /**
     * Needs toolbar already bound by onCreateView; before that the lateinit access throws.
     */
    override fun applySpecialLogin() {
        super.applySpecialLogin()
        toolbar.setUserMode(this.userMode)
    }

    override fun getTrackingScreenName(): Int =
        R.string.editPickupLocationScreen

    /**
     * result.error must be a non-null ErrorList for the cast to succeed. An empty message falls
     * back to the localized default text, and the dialog's positive click runs retryOnClick.
     */
    fun showErrDialog(retryOnClick: Runnable, result: ApiResult<*>) {
        val error = a_2.q(result.error as ErrorList)
        showErrorDialog(
            if (StringUtils.isEmpty(error)) {
                LocalizationManager.localize("common_error_default_message").toString()
            } else {
                error
            },
            DialogInterface.OnClickListener { _, _ -> retryOnClick.run() }, null)
    }

    /**
     * Reads currentPos, so it must be called after setCurrentPos. With currentPos null the box and
     * button are still made visible, showing whatever texts they last held.
     */
    private fun showInfobox() {

        val pointOfService = currentPos
        if (pointOfService != null) {

            val pointOfServiceAddress = pointOfService.address
            val infoBoxHolder = PickupInfoBoxHolder(editPickupMapRoot)

            // Without an address, the street and city views keep their previous texts.
            if (pointOfServiceAddress != null) {
                infoBoxHolder.streetView.text = pointOfServiceAddress.streetAndNumber
                infoBoxHolder.cityView.text =
                    pointOfServiceAddress.postalCode + " " + pointOfServiceAddress.town
            }

            infoBoxHolder.nameView.text = pointOfService.displayName

            val imageView = infoBoxHolder.iconView
            val context = imageView.context
            // AppUtils2.selectByDpd picks the small pickup or collection drawable for this point.
            imageView.background = DecoderSupport.loadDrawable(
                AppUtils2.selectByDpd(
                    pointOfService,
                    R.drawable.map_location_pick_up_small, R.drawable.map_location_collection_small
                ), context
            )

            // Invisible rather than gone keeps the layout space of the opening-hours area when the
            // point has none.
            if (AppUtils2.hasOpeningHours(pointOfService)) {
                ViewHelpers.setVisible(infoBoxHolder.containerView)
            } else {
                ViewHelpers.setInvisible(infoBoxHolder.containerView)
            }

            // Each tap inflates a fresh list. With no opening hours the list is empty and the
            // dialog shows no day rows.
            infoBoxHolder.containerView.setOnClickListener {
                val views = LinearLayout::class.java.cast(
                    ViewHelpers.getLayoutInflater(infoBoxHolder.containerView)
                        .inflate(R.layout.store_opening_times_list, null)
                )

                val weekDayOpeningList = pointOfService.openingHours?.weekDayOpeningList ?: ArrayList()

                val containerView = infoBoxHolder.containerView
                for (i in weekDayOpeningList) {
                    views.addView(OpeningDayView(containerView.context).apply {
                        bind(i)
                    })
                }

                val dialog = AlertDialogBuilder(containerView.context, R.style.CommonSimpleDialog)
                    .setView(views)

                // A cancelable dialog can be closed with back or a tap outside it.
                dialog.params.cancelable = true
                dialog.show()
            }

            // The price view and the button label are overwritten right after this call, so
            // whatever it set for them does not stay.
            EditPickupAddressFragment.adjustPriceAndAccept(
                infoBoxHolder, pointOfService, pointOfService,
                dpdCosts, profiPointCosts, location
            )
            ViewHelpers.setGone(infoBoxHolder.priceView)
            buttonOk.text = LocalizationManager.localize("order_edit_pickup_map_choose_button_label").toString()
        }

        ViewHelpers.setVisible(buttonOk)
        ViewHelpers.setVisible(infoBox)
    }

    /** Hides the info box and the OK button.  */
    private fun resetInfoBox() {
        ViewHelpers.setGone(buttonOk)
        ViewHelpers.setGone(infoBox)
    }

    /**
     * All four views are assigned in onCreateView; touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var buttonOk: AppCompatButton
    private lateinit var infoBox: ViewGroup
    private lateinit var toolbar: AdvancedToolbar
    private lateinit var editPickupMapRoot: ViewGroup

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.order_edit_pickup_map_fragment,
            container, false
        )

        // Throws with the resource name of any id missing from the layout.
        val findRequiredView: (Int) -> View = { id ->
            AppUtils.findChildViewById(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }

        val infoBoxView = findRequiredView(R.id.edit_pickup_map_info_box) as RelativeLayout
        val btnOk = findRequiredView(R.id.edit_pickup_map_button_ok) as AppCompatButton
        // The layout root must be a RelativeLayout, or this cast throws.
        val rootView = view as RelativeLayout

        // the remaining views of the layout must be present as well
        findRequiredView(R.id.pickup_info_icon) as AppCompatImageView
        findRequiredView(R.id.pickup_info_header) as RelativeLayout
        findRequiredView(R.id.pickup_info_name) as AppCompatTextView
        findRequiredView(R.id.pickup_info_street) as TextViewFont
        findRequiredView(R.id.pickup_info_city) as TextViewFont
        findRequiredView(R.id.pickup_info_opening_hours_icon) as AppCompatImageView
        findRequiredView(R.id.pickup_info_arrow) as AppCompatImageView
        findRequiredView(R.id.pickup_info_opening_hours) as AppCompatTextView
        findRequiredView(R.id.pickup_info_price) as TextViewFont
        findRequiredView(R.id.pickup_info_distance) as AppCompatTextView
        val toolbarView = findRequiredView(R.id.edit_pickup_map_toolbar) as AdvancedToolbar
        findRequiredView(R.id.pickup_info_details) as LinearLayout
        findRequiredView(R.id.pickup_info_price_container) as LinearLayout

        // The root view is passed for two of the binding's parameters.
        viewBinding = EditPickupMapBinding(rootView, infoBoxView, btnOk, rootView, toolbarView)

        editPickupMapRoot = rootView
        toolbar = toolbarView
        infoBox = infoBoxView
        buttonOk = btnOk

        // OK accepts the shown point: save with it and continue to ShippingFragment.
        val buttonOkClickListener = View.OnClickListener {
            jumpBack(true)
        }

        buttonOk.setOnClickListener(buttonOkClickListener)
        return rootView
    }

    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)

        // A value of a type other than String throws here; a missing one gives null.
        dpdCosts = arguments?.getSerializable("arg.dpd.costs") as String?
        profiPointCosts = arguments?.getSerializable("arg.cc.costs") as String?

        val paramLocation: GeoPoint? = if (arguments != null &&
            arguments?.getSerializable(
                "POINT_OF_SERVICE_LOCATION"
            ) != null
        ) {
            arguments?.getSerializable("POINT_OF_SERVICE_LOCATION") as GeoPoint
        } else {
            null
        }

        location = AppUtils2.toLocation(paramLocation)

        // So with a valid location, initial stays null and only a tapped marker can supply a
        // point.
        if (!AppUtils2.isValidLocation(location)) {
            initial = arguments?.getSerializable("POINT_OF_SERVICE") as PointOfService?
        }
    }

    /**
     * Returning true consumes the back key; the fragment goes back to EditPickupAddressFragment
     * without the new selection.
     */
    override fun onBackPressed(): Boolean {
        jumpBack(false)
        return true
    }

    /**
     * Does nothing unless the host is a CheckoutActivity. true leads to ShippingFragment and false
     * to EditPickupAddressFragment.
     */
    fun jumpBack(pickupRequiresAddress: Boolean) {
        val activity = getActivity()
        val args = arguments
        val ctx = activity
        if (ctx is CheckoutActivity) {

            val proceedClass = if (pickupRequiresAddress) {
                ShippingFragment::class.java
            } else {
                EditPickupAddressFragment::class.java
            }

            // fetch previous data from caller and save
            var deliveryMode: DeliveryMode? =
                (args?.getSerializable("DELIVERY_MODE") as DeliveryMode?)?.let {
                    if (it is MergedDeliveryMode) {
                        it.deliveryModeByDpdFlag(currentPos?.isDpd ?: false)
                    } else {
                        it
                    }
                }

            // Without a DELIVERY_MODE argument nothing is submitted, and navigation happens at
            // once.
            if (deliveryMode != null) {
                saveDeliveryData(
                    proceedClass,
                    args,
                    activity,
                    deliveryMode,
                    pickupRequiresAddress
                )
            } else {
                triggerBackIntent(proceedClass, args, activity, pickupRequiresAddress)
            }
        }
    }

    /**
     * Navigation after the request is left to DeliverySaveCallback, which receives the same target
     * class, bundle, activity and flag.
     */
    private fun saveDeliveryData(
        proceedClass: Class<*>,
        args: Bundle?,
        activity: Activity?,
        deliveryMode: DeliveryMode,
        pickupRequiresAddress: Boolean
    ) {

        // The point is sent only when a_2.x accepts the delivery mode; otherwise the form carries
        // null. Without a tapped marker the point the map opened with is the chosen one.
        MainApplication.restClient!!.submitDeliveryForm(DeliverySaveCallback(
            this,
            proceedClass,
            args,
            activity,
            pickupRequiresAddress
        ),
            DeliveryForm(
                (currentPos ?: initial).takeIf { a_2.x(deliveryMode) },
                deliveryMode,
                deliveryMode.isExpressActive
            ),
            onSaferRequestListener
        )

    }

    /**
     * Replaces the current fragment with proceedClass, passing the (possibly updated) argument
     * bundle along.
     */
    fun triggerBackIntent(
        proceedClass: Class<*>, args: Bundle?, activity: Activity?,
        pickupRequiresAddress: Boolean
    ) {
        val intent = FragmentHolder(proceedClass)
        // Pass the selected point of service (or the initial one when going back) to the target screen:
        if (args != null) {
            // true sends currentPos and false sends initial. If that value is null, the bundle
            // keeps its original POINT_OF_SERVICE; for example, a back press after opening with a
            // valid location leaves it unchanged.
            val selectedPos: PointOfService? = if (pickupRequiresAddress) currentPos else initial
            if(selectedPos != null){
                // remove initial pos and add newly selected one
                args.remove("POINT_OF_SERVICE")
                args.putSerializable("POINT_OF_SERVICE", selectedPos)
            }
        }

        // The activity must be a CheckoutActivity or this cast throws; jumpBack checks this before
        // calling.
        intent.args = args
        (activity as CheckoutActivity).replaceFragment(FragmentEntry(intent.fragmentClass, intent.args, intent.tag), false)

    }

    /**
     * markerList is rebuilt on every call. Points without a geo point are skipped, and a missing
     * location permission only leaves out the location dot. Any other exception is logged;
     * markers not yet added then stay missing and the camera is not moved.
     */
    override fun onMapReady(map: GoogleMap?) {
        try {
            markerList = ArrayList()
            if (map != null) {
                val posList = posList()
                val posObjList = posList?.pointOfServices
                if (posObjList != null) {
                    for (pos in posObjList) {
                        // A tap on the map outside any marker hides the info box and the OK
                        // button.
                        map.setOnMapClickListener { resetInfoBox() }
                        // Null entries and points without a geo point get no marker.
                        if (pos?.getGeoPoint() == null) continue

                        val markerOptions = MarkerOptions()
                            .position(
                                LatLng(
                                    pos.getGeoPoint().getLatitude(),
                                    pos.getGeoPoint().getLongitude()
                                )
                            )
                            .title(pos.displayName)

                        val context = context
                        val bitmapId = AppUtils2.selectByDpd(
                            pos, R.drawable.map_location_pick_up, R.drawable.map_location_collection
                        )
                        val markerTitle = if (pos.isDpd) {
                            LocalizationManager.localize("point_of_service_pickup").toString()
                        } else {
                            LocalizationManager.localize("point_of_service_depot").toString()
                        }
                        // The marker icon combines the large drawable with a localized label:
                        // pickup for DPD points, depot for the rest.
                        val bitmapDescriptor = MarkerIcons.createIcon(context, bitmapId, markerTitle)

                        val markerOptions1 = markerOptions.icon(bitmapDescriptor)
                        markerList.add(map.addMarker(markerOptions1))

                        // Tapping the map's background hides the info box:
                        map.setOnMapClickListener { resetInfoBox() }

                        // A marker is matched back to its point by rebuilding a GeoPoint from the
                        // marker position and comparing it with == (equals) against each point's
                        // geo point; the first match wins.
                        map.setOnMarkerClickListener { marker ->
                            var selectedPosition: GeoPoint? = null
                            if (marker != null) {
                                selectedPosition = GeoPoint()
                                selectedPosition.setLatitude(marker.position.latitude)
                                selectedPosition.setLongitude(marker.position.longitude)
                            }

                            var foundPos: PointOfService? = null

                            if (posList != null) {
                                val filteredPointOfServiceList = posList.pointOfServices
                                if (filteredPointOfServiceList != null) {
                                    for (p in filteredPointOfServiceList) {
                                        if (p?.getGeoPoint() == selectedPosition) {
                                            foundPos = p
                                            break
                                        }
                                    }
                                }
                            }


                            // With no match nothing changes. Returning true still consumes the
                            // tap, so the map's default marker behaviour does not run.
                            if (foundPos != null) {
                                // Centres on the tapped point but keeps the user's current zoom.
                                map.moveCamera(
                                    CameraUpdateFactory.newLatLngZoom(
                                        LatLng(
                                            foundPos.getGeoPoint()
                                                .getLatitude(), foundPos.getGeoPoint().getLongitude()
                                        ),
                                        map.cameraPosition.zoom
                                    )
                                )
                                // currentPos must be set first because showInfobox reads it.
                                setCurrentPos(foundPos)
                                showInfobox()
                            }

                            true
                        }
                    }

                    // With a valid location the camera goes there at zoom 14, and the built-in
                    // location button stays hidden.
                    if (AppUtils2.isValidLocation(location)) {
                        map.getUiSettings().setMyLocationButtonEnabled(false)
                        // Without location permission the dot is skipped and the camera still
                        // moves.
                        try {
                            map.setMyLocationEnabled(true)
                        } catch (e: SecurityException) {
                            Log.w("EditPickupMapView", "Location dot not shown", e)
                        }
                        map.animateCamera(
                            CameraUpdateFactory.newLatLngZoom(
                                LatLng(
                                    location!!.latitude,
                                    location!!.longitude
                                ), 14f
                            )
                        )
                    } else {
                        map.setMyLocationEnabled(false) // disable the blue dot

                        // Without a location the camera goes to the first entry of the list at
                        // zoom 10. If that entry is null or has no geo point, the camera stays
                        // where it is.
                        val profiPoint = posList?.pointOfServices?.let {
                            it.firstOrNull()
                        }

                        if (profiPoint != null && profiPoint.getGeoPoint() != null) {
                            map.animateCamera(
                                CameraUpdateFactory.newLatLngZoom(
                                    LatLng(
                                        profiPoint.getGeoPoint().getLatitude(),
                                        profiPoint.getGeoPoint().getLongitude()
                                    ),
                                    10f
                                )
                            )
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure during setup ends here; markers added so far stay on the map.
            Log.e("EditPickupMapView", "Map setup failed", e)
        }
    }

    override fun onStart() {
        super.onStart()
        // Re-applies the user mode each time the fragment becomes visible.
        toolbar.setUserMode(this.userMode)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The toolbar is bound in onCreateView, which runs before this method.
        toolbar.title = LocalizationManager.localize("point_of_service_selection_title").toString()
        super.onViewCreated(view, savedInstanceState)

        // The map must be a child fragment of type PickupMapFragment with this id, or the cast
        // throws.
        val mapFragment = this.childFragmentManager.findFragmentById(
            R.id.edit_pickup_map_container
        ) as PickupMapFragment
        // onMapReady runs once the map is available, after the views here are bound.
        mapFragment.getMapAsync(this)
    }

    companion object {
        /** The shown pickup point is taken: back to the order with it. */
        @JvmStatic
        fun onPickupSelected(fragment: EditPickupMapViewFragment, holder: PickupInfoBoxHolder, view: View) {
            // Takes the same path as the OK button.
            fragment.jumpBack(true)
        }
    }
}
