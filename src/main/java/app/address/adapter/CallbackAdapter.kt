/*
 * Routes callbacks from network requests, dialogs, address screens, scanning and inventory input
 * to the object each instance wraps. It picks its behaviour by the type it casts delegate to and,
 * in onResult, by kind. Retrofit responses reach LiveData in two hops: this adapter's delegate is
 * another CallbackAdapter, and that adapter's delegate is the MutableLiveData that receives the
 * DataResult. The ViewModelStore constructors instead wrap a ViewModelProvider that getViewModel
 * reads from. Each method assumes delegate has the type it casts to, so an instance must only
 * receive the callbacks that match how it was built; any other call throws ClassCastException.
 */
package app.address.adapter

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import api.ApiResult
import eu.galdarex.bgrouplibrary.data.response.ResponseReceiver
import kotlin.coroutines.Continuation
import retrofit2.Call
import retrofit2.Response
import app.callbacks2.ResultCallback
import app.ui4.DialogClickListener
import com.hybris.mobile.lib.http.utils.ServerError
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.address.AddressActivity
import eu.galdarex.bgrouplibrary.activities.address.AddressRefreshListener
import eu.galdarex.bgrouplibrary.activities.address.DeliveryAddressesActivity
import eu.galdarex.bgrouplibrary.activities.order.detail.OrderDetailActivity
import eu.galdarex.bgrouplibrary.activities.subscription.SubscriptionDetailsActivity
import eu.galdarex.bgrouplibrary.data.db.ScanProduct
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.subscription.SubscriptionDetails
import eu.galdarex.bgrouplibrary.data.user.Address
import eu.galdarex.bgrouplibrary.data.user.Department
import eu.galdarex.bgrouplibrary.data.user.Unit
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.fragments.checkout.EditShippingAddressFragment
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.repository.DepartmentRepository
import eu.galdarex.bgrouplibrary.repository.RequestState
import eu.galdarex.bgrouplibrary.repository.ServiceError
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.tools.ResultListener
import inventory.InventoryHolder
import app.listeners.DialogClickListener as DialogCancelListener
import listeners.ViewBinder
import app.core3.ButtonTypeMapper
import address.AddressListener
import app.subscription2.SubscriptionDetailsListener
import java.util.Objects

/**
 * Shared callback implementation; [kind] selects which role an instance plays and
 * [delegate] holds the object that role works on. The roles that work on library objects are in
 * LibraryCallbackAdapter.
 */
open class CallbackAdapter : ResponseReceiver, ResultListener, retrofit2.Callback<String>, ViewBinder, ButtonTypeMapper,
    AddressListener, ResultCallback, (Any?) -> Any? {

    /**
     * Role selector that only onResult reads: 18 means a Long callback, and every other value
     * means a scan continuation.
     */
    @JvmField
    var kind: Int

    /**
     * Target of every callback, and its required type depends on the method called:
     * OrderDetailActivity for onSuccess2 and onFailure2, and a nested CallbackAdapter for the
     * Retrofit methods.
     */
    @JvmField
    val delegate: Any?

    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    /** Kind 2: a request's result hands its data on to the MutableLiveData in delegate. */
    override fun invoke(value: Any?): Any? {
        (delegate as MutableLiveData<Any?>).value = (value as DataResult<*>?)?.data
        return Unit
    }

    /**
     * Delegates with CreationExtras.Empty, so a factory that relies on creation extras receives
     * none.
     */
    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory) : this(store, factory, CreationExtras.Empty)

    /**
     * Sets kind 2 and stores a ViewModelProvider, which is the type getViewModel later casts
     * delegate to.
     */
    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory, defaultCreationExtras: CreationExtras) {
        kind = 2
        delegate = ViewModelProvider(store, factory, defaultCreationExtras)
    }

    /**
     * If the owner has no default factory, a NewInstanceFactory is used with empty creation extras.
     */
    constructor(owner: ViewModelStoreOwner) : this(
        owner.viewModelStore,
        if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelProviderFactory else ViewModelProvider.NewInstanceFactory(),
        if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
    )

    /**
     * Kind 18: onResult casts delegate to a non-null function, so this must not be null by the
     * time a result arrives.
     */
    constructor(onResult: ((Long) -> Any?)?) {
        kind = 18
        delegate = onResult
    }

    constructor(holder: InventoryHolder?, amount: Long) {
        kind = 9
        delegate = holder
    }

    /**
     * Looks up or creates a ViewModel under a key built from the class's qualified name, so the
     * same class maps to the same instance within one store, e.g. a class com.x.MyModel gets the
     * key ending in :com.x.MyModel.
     */
    fun <T : ViewModel> getViewModel(modelClass: Class<T>): T {
        val kClass = modelClass.kotlin
        // Local and anonymous classes have no qualified name, so they cannot form a key and are
        // rejected.
        val canonicalName = kClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        return (delegate as ViewModelProvider).get("androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName", modelClass)
    }

    /**
     * Hides the order detail loading view, and onFailure2 shows that same view again.
     */
    override fun onSuccess2() {
        ((delegate as OrderDetailActivity).getViews().loadingView as View).visibility = View.GONE
    }

    /**
     * Opens the shipping-address editor on top of the subscription screen, prefilled with an
     * address chosen below.
     */
    override fun showEditShippingAddress() {
        val activity = delegate as SubscriptionDetailsActivity
        val listener = SubscriptionDetailsListener(activity)
        val subscriptionDetails: SubscriptionDetails? = activity.viewModel.subscriptionDetails
        // Falls back to the current user's default shipping address when the details, the
        // subscription or its delivery address is missing; if that is null too, null is passed to
        // the fragment.
        val deliveryAddress: Address? = subscriptionDetails?.subscription?.deliveryAddress
            ?: activity.currentUser?.getDefaultShippingAddress()
        val fragment = EditShippingAddressFragment.newInstance(deliveryAddress, listener, false)
        val fragmentManager = activity.supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // Push-in and push-out run when the fragment enters, and pop-in and pop-out run on back
        // navigation.
        transaction.setCustomAnimations(eu.galdarex.bgrouplibrary.R.anim.activity_push_in, eu.galdarex.bgrouplibrary.R.anim.activity_push_out, eu.galdarex.bgrouplibrary.R.anim.activity_pop_in, eu.galdarex.bgrouplibrary.R.anim.activity_pop_out)
        // Uses add rather than replace, so the subscription content stays underneath; the tag lets
        // the fragment be found later by tag.
        transaction.add(R.id.container, fragment, "edit.shipping")
        transaction.commit()
    }

    /**
     * Network-level failure: the LiveData held by the nested adapter gets an error state with
     * ServiceError code 0 and no data.
     */
    override fun onFailure(call: Call<String>, t: Throwable) {
        t.printStackTrace()
        ServerError(t.message.toString())
        val outer = delegate as CallbackAdapter
        val result = DataResult(RequestState.ofError(ServiceError(0)), null)
        (outer.delegate as MutableLiveData<Any?>).postValue(result)
    }

    override fun onFailure2() {
        ((delegate as OrderDetailActivity).getViews().loadingView as View).visibility = View.VISIBLE
    }

    /**
     * A null address does nothing. A changeable address gets a yes/cancel confirmation whose yes
     * action, DialogClickListener kind 8, receives the chosen address. An unchangeable one gets an
     * information dialog with an AddressRefreshListener and no buttons.
     */
    override fun onAddressSelected(address: Address?) {
        val activity = delegate as DeliveryAddressesActivity
        if (address != null) {
            if (address.isChangeable()) {
                val onConfirm = DialogClickListener(8, activity, address)
                android.support.v4.media.session.AppHelpers.showDialog(
                    activity,
                    LocalizationManager.localize("delivery_address_administration_delete_dialog_title").toString(),
                    LocalizationManager.localize("delivery_address_administration_delete_dialog_message").toString(),
                    onConfirm,
                    LocalizationManager.localize("common_yes").toString(),
                    DialogCancelListener(activity, 12),
                    null,
                    null,
                    null,
                    null,
                    false
                )
            } else {
                android.support.v4.media.session.AppHelpers.showDialog(
                    activity,
                    LocalizationManager.localize("delivery_address_administration_no_delete_dialog_title").toString(),
                    LocalizationManager.localize("delivery_address_administration_no_delete_dialog_message").toString(),
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    AddressRefreshListener(activity),
                    true
                )
            }
        }
    }

    /**
     * Success needs both a 2xx raw response and a non-null body, and then the body is posted with
     * RequestState.ofResult(false); anything else, such as a 404 or a 200 with no body, falls
     * through to the error branch.
     */
    override fun onResponse(call: Call<String>, response: Response<String>) {
        val rawResponse: okhttp3.Response = response.raw()
        val isSuccessful = rawResponse.isSuccessful
        // Resolved before the status check because both branches post to it; postValue allows
        // posting from a thread other than the main thread.
        val liveData = (delegate as CallbackAdapter).delegate as MutableLiveData<Any?>
        if (isSuccessful) {
            val body = response.body()
            if (body != null) {
                val message = body as String
                val state = RequestState.ofResult(false)
                liveData.postValue(DataResult(state, message))
                return
            }
        }
        // The HTTP status message only goes into a ServerError, and the posted error carries
        // ServiceError(0) whatever the status was.
        val message: String = rawResponse.message
        ServerError(message)
        val state = RequestState.ofError(ServiceError(0))
        liveData.postValue(DataResult(state, null))
    }

    /**
     * Forwards the result unchanged to the wrapped receiver, and a null delegate drops it.
     */
    override fun onError(result: ApiResult<*>?) {
        Objects.toString(result)
        val listener = delegate as ResponseReceiver?
        listener?.onError(result)
    }

    /**
     * Same forwarding as onError, for successful results.
     */
    override fun onResponse(result: ApiResult<*>?) {
        Objects.toString(result)
        val listener = delegate as ResponseReceiver?
        listener?.onResponse(result)
    }

    /**
     * Kind 18 expects a Number, e.g. an Int 5 becomes 5L for the callback; every other kind
     * expects a ScanProduct and resumes the suspended coroutine with it.
     */
    override fun onResult(result: Any?) {
        when (kind) {
            18 -> {
                val value = (result as Number).toLong()
                (delegate as (Long) -> Any?).invoke(value)
            }
            else -> {
                val product = result as ScanProduct
                (delegate as Continuation<ScanProduct>).resumeWith(Result.success(product))
            }
        }
    }

    /**
     * Starts AddressActivity in EDIT mode with request code 101, which differs from the 100 that
     * onTextChanged uses for adding.
     */
    override fun onAddressUpdated(address: Address?, isBillOrContact: Boolean) {
        if (address != null) {
            val activity: Activity = delegate as DeliveryAddressesActivity
            val intent = Intent(activity, AddressActivity::class.java)
            intent.putExtra("extra.mode", "EDIT")
            intent.putExtra("extra.address", address)
            intent.putExtra("EXTRA_IS_BILL_OR_CONTACT", isBillOrContact)
            activity.startActivityForResult(intent, 101)
        }
    }

    /**
     * Focus tracking is not needed here, so this override does nothing.
     */
    override fun setLastFocused(m: Int) {}

    /**
     * The tag picks the owner of a new address: department_add uses the selected department's uid,
     * unit_add uses the user's unit uid, and any other tag leaves it null.
     */
    override fun onTextChanged(tag: String?) {
        val address = Address()
        val isDepartmentAdd = tag == "department_add"
        var departmentUid: String? = null
        val activity = delegate as DeliveryAddressesActivity
        if (isDepartmentAdd) {
            val value: Any = activity.departmentRepository
            val department = (value as DepartmentRepository).selectedDepartment.value as Department?
            if (department != null) {
                departmentUid = department.getUid()
            }
        } else if (tag == "unit_add") {
            val user: User? = activity.currentUser
            if (user != null) {
                val unit: Unit? = user.getUnit()
                if (unit != null) {
                    departmentUid = unit.getUid()
                }
            }
        }
        address.setDepartmentUid(departmentUid)
        // A null uid marks the address as the user's own, e.g. for personal_add or for a
        // department_add with no selected department.
        address.setUserAddress(address.getDepartmentUid() == null)
        val intent = Intent(activity, AddressActivity::class.java)
        intent.putExtra("extra.mode", "ADD")
        intent.putExtra("extra.address", address)
        // Only personal_add gets this extra, so a unit_add with no unit also yields a user address
        // but without the extra.
        if ("personal_add" == tag) {
            intent.putExtra("personal_add", "personal_add")
        }
        // Request code 100 marks an add, while 101 marks an edit.
        activity.startActivityForResult(intent, 100)
    }

    /**
     * Acts only on the holder's pending item, a pair of a product and an object holding the view
     * model; without a pending item the value is dropped.
     */
    override fun setAmount(value: Long) {
        val item = (delegate as InventoryHolder).pendingItem
        if (item != null) {
            val product = item.first
            product.setInventoryAmount(value)
            val viewModel = item.second.viewModel
            // The new amount is always set on the product, but it is only saved in the background
            // while scanning is active.
            if (viewModel.isScanActive) {
                viewModel.applyProductChange(product)
            }
        }
    }

}
