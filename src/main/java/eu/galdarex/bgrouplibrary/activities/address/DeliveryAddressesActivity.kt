/*
 * Shows the current user's delivery addresses in a pull-to-refresh list. onCreate inflates the
 * binding and keeps the recycler, refresh layout and department view in a Triple. It then wires
 * the adapter, the refresh listener and swipe-to-delete, sets a cancelled result and starts a
 * first, unforced load. loadAddresses observes the repository's addresses for the selected
 * department and hands every emission to a ResultDispatcher. A successful return for request 100
 * or 101 recreates the screen, which runs this whole path again.
 */
package eu.galdarex.bgrouplibrary.activities.address

import app.ui4.ToolbarActivity
import app.binding.ActivityDeliveryAddressesBinding
import app.address.adapter.CallbackAdapter
import app.callbacks3.ResultDispatcher
import app.common.SwipeDeleteCallback
import kotlin.Triple as ObjectHolder3
import app.list.ActionButtonItem
import app.list.ListItem
import localization.ButtonStyle as ItemColor
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import extensions.unsafeLazy as lazyUnsafe
import app.view.util.ViewHelpers.Companion.setPaddingDp

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import eu.galdarex.bgrouplibrary.R
import address.AddressAdapter
import address.AddressItem
import eu.galdarex.bgrouplibrary.data.user.Address
import eu.galdarex.bgrouplibrary.data.user.Department
import eu.galdarex.bgrouplibrary.repository.DepartmentRepository
import eu.galdarex.bgrouplibrary.repository.UserDataRepository
import eu.galdarex.bgrouplibrary.views.DepartmentView

import java.util.ArrayList
import java.util.Collections

class DeliveryAddressesActivity : ToolbarActivity() {

    companion object {
        const val DEFAULT_RESULT = Activity.RESULT_CANCELED

        /**
         * Appends one AddressItem per address to itemsList, in the order of a sorted copy, so the
         * caller's addressList keeps its order. An empty list adds nothing. The comparator
         * compares second to first, which puts true before false. For example, [A(default false),
         * B(default true)] yields B, then A. Collections.sort is stable, so addresses with the
         * same flag keep their relative order.
         */
        fun buildAddressItems(
            itemsList: ArrayList<ListItem>,
            addressList: ArrayList<Address>,
            isEditable: Boolean
        ) {
            if (addressList.isEmpty()) {
                return
            }
            ArrayList(addressList).apply {
                // default addresses come first
                Collections.sort(this) { first, second -> second.defaultAddress.compareTo(first.defaultAddress) }
                this.forEach {
                    itemsList.add(
                        AddressItem(
                            visible = it.defaultAddress, address = it,
                            editable = isEditable
                        )
                    )
                }
            }
        }

        /**
         * Every header shares the same blue style and section header colours. A null title or
         * subtitle is passed through unchanged.
         */
        fun createSectionHeader(title: String?, subtitle: String?): ActionButtonItem {
            return ActionButtonItem(
                title, false, subtitle, true, ItemColor.STATEMENT_BLUE,
                R.color.section_header_background, R.color.section_header_text
            )
        }
    }

    val addressRepository by lazyUnsafe { UserDataRepository.getInstance(applicationContext) }
    val departmentRepository by lazyUnsafe { DepartmentRepository.getInstance(applicationContext) }
    /**
     * Holds the recycler view first, the refresh layout second and the department view third. It
     * is assigned in onCreate, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var views: ObjectHolder3<RecyclerView, SwipeRefreshLayout, DepartmentView>

    val adapter by lazyUnsafe { AddressAdapter() }
    private val itemClickListener = CallbackAdapter(this, 17)

    override fun getScreenTitle(): String {
        return LocalizationManager.localize("delivery_address_administration_title").toString()
    }

    override fun getContainerId(): Int {
        return R.id.base_drawer_container
    }

    /**
     * Recreating reruns onCreate, which reloads the list from the repository. Any other request,
     * or a result other than OK, goes to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            (requestCode == 100 || requestCode == 101) && resultCode == RESULT_OK -> {
                recreate()
            }
            else                                                                  -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val binding = ActivityDeliveryAddressesBinding.inflate(layoutInflater)
        backgroundHelper = binding
        setContentView(binding.root)

        // Both views and backgroundHelper are assigned before super.onCreate runs.
        views = ObjectHolder3(binding.recyclerView, binding.deliverySwipeRefreshLayout, binding.departmentView)

        super.onCreate(savedInstanceState)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        adapter.listener = itemClickListener
        val llm = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        views.first.also { recyclerView ->
            recyclerView.adapter = adapter
            recyclerView.layoutManager = llm
        }

        views.second.setOnRefreshListener(AddressRefreshListener(this))
        // The first load is not forced, whereas a pull-to-refresh through AddressRefreshListener
        // passes true.
        this.loadAddresses(false)

        // The activity reports RESULT_CANCELED to its caller unless a later setResult replaces it.
        setResult(DEFAULT_RESULT)

        supportActionBar?.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.toolbar_user_background, null)))
        views.third.setBackgroundColor(resources.getColor(R.color.toolbar_user_background, null))
        setPaddingDp(views.first, 8f, 8f, 8f, 0f)

        // Swipe gestures on rows are handled by SwipeDeleteCallback, which works on the same
        // adapter the list shows.
        ItemTouchHelper(SwipeDeleteCallback(this, adapter)).attachToRecyclerView(views.first)
    }

    /**
     * Does nothing but stop the refresh spinner when there is no current user. Otherwise it starts
     * an observation tied to this activity's lifecycle, so every call adds one more observer.
     */
    fun loadAddresses(isForced: Boolean) {

        this.currentUser.let { user ->
            (this.departmentRepository.selectedDepartment.value as Department?).let { selectedDepartment ->
                if (user != null) {
                    // Only AddressItem entries are counted, so a list holding only headers still
                    // counts as empty.
                    var numberOfAddresses = 0
                    adapter.items.apply {
                        this.indices.also { index: IntRange ->
                            index.forEach {
                                when(adapter.items[it]) {
                                    is AddressItem -> {
                                        numberOfAddresses += 1
                                    }
                                }
                            }
                        }
                    }
                    // The progress fragment is shown only while no addresses are on screen. A
                    // refresh over an existing list keeps the old items visible until the new
                    // result arrives.
                    when(numberOfAddresses) {
                        0 -> showProgressFragment(0, 0, "addresses")
                        else -> {}
                    }
                    // When the selected department is the user's own department, null is passed
                    // instead of it. Any other department, or none, is passed as it is.
                    this.addressRepository.getAddresses(
                        if (selectedDepartment != null && selectedDepartment.isOwnDepartment) {
                            null
                        } else {
                            selectedDepartment
                        }, user, isForced
                    ).observe(this@DeliveryAddressesActivity) { result ->
                        // Every emission replaces the whole list with the address sections.
                        ResultDispatcher(this@DeliveryAddressesActivity, 25)(result)
                    }
                } else {
                    // Without a user no load starts and no observer would ever clear the spinner,
                    // so it is stopped here.
                    views.second.isRefreshing = false
                }
            }
        }
    }
}
