/*
 * Collects the send options for an after-sales return: the return type, package type, package
 * count and weight, a pick-up date and a pick-up address. onCreateView builds the return-type list
 * from the company's after-sales settings, wires the spinners, date dialog and address list, then
 * loads addresses and draws the UI. updateUI shows the pick-up inputs only for pick-up return
 * types and prints the current date. The getters let the host read the choices after the save
 * button calls onStepAction(2). afterSalesInterface must be set before the view is created, or no
 * addresses load.
 */
package eu.galdarex.bgrouplibrary.fragments.aftersales

import address.AddressAdapter
import address.AfterSalesAddressItem
import aftersales.AfterSalesInterface
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import binding.FragmentAfterSalesSelectSendOptionsBinding
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.address.AddressActivity
import eu.galdarex.bgrouplibrary.data.aftersales.AfterSalesSettings
import eu.galdarex.bgrouplibrary.data.aftersales.PackageType
import eu.galdarex.bgrouplibrary.data.aftersales.PickUpType
import eu.galdarex.bgrouplibrary.data.user.Address
import eu.galdarex.bgrouplibrary.data.user.AddressList
import eu.galdarex.bgrouplibrary.repository.CompanyRepository
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton
import eu.galdarex.bgrouplibrary.views.order.BgroupDatePicker
import eu.galdarex.bgrouplibrary.views.order.BgroupDatePickerData
import icon.IconPosition
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat
import app.view.util.ViewHelpers.Companion.setViewsVisibility
import extensions.unsafeLazy

class AfterSalesSelectSendOptionsFragment : Fragment() {
    private var _binding: FragmentAfterSalesSelectSendOptionsBinding? = null
    /**
     * Throws if read while _binding is null, for example before onCreateView has run.
     */
    val binding get() = _binding!!
    var afterSalesInterface: AfterSalesInterface? = null

    var addresses: AddressList? = null
    /**
     * Defaults to the day after the fragment is constructed.
     */
    private var pickUpDate = LocalDate().plusDays(1)
    /**
     * The spinner position, used directly as an index into returnTypeList. The default of 0 means
     * the first return type, so the list is expected to have at least one entry.
     */
    var selectedReturnTypeID: Int = 0
    var selectedAddress: Address? = null

    /**
     * Built on first use. Choosing an address stores it and rebuilds the item list, so the
     * selected flag moves to the new choice.
     */
    private val addressAdapter : AddressAdapter by unsafeLazy {
        AddressAdapter().apply {
            onAddressSelected = {
                selectedAddress = it
                resetAddressAdapterData()
            }
        }
    }

    /**
     * Registered while the fragment is constructed, which the Activity Result API requires before
     * the fragment starts. A successful result from the address screen reloads the list so a newly
     * added address appears.
     */
    private val newAddressResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ActivityResultCallback { result: ActivityResult ->
                if (result.resultCode == Activity.RESULT_OK) {
                    loadAddresses()
                }
            })

    lateinit var returnTypeList : List<PickUpType>

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAfterSalesSelectSendOptionsBinding.inflate(inflater, container, false)

        val afterSalesSettings = CompanyRepository.getInstance(requireContext()).getCompany().afterSalesSettings
        returnTypeList = AfterSalesSettings.getListOfReturnTypes(afterSalesSettings)

        binding.btnSave.setOnClickListener {
            // Only tells the host that step 2 is done. The host then reads the values through the
            // getters below.
            afterSalesInterface?.onStepAction(2)
        }

        binding.spinnerReturnType.apply {
            setTitleTextKey("after_sales_return_type")
            // Labels are built in the same order as returnTypeList, so a spinner position maps
            // straight to a return type.
            setSpinnerData(returnTypeList.map { LocalizationManager.localize(it.localizationKey)
                .toString() })
            setOnItemSelectedListener {
                    _, position, _ ->
                selectedReturnTypeID = position
                updateUI()
            }
        }

        binding.spinnerPackageType.apply {
            setTitleTextKey("after_sales_packaging_type")
            // Labels follow enum ordinal order, which getPackageType relies on when it indexes
            // values() by spinner position.
            setSpinnerData(PackageType.entries.map { LocalizationManager.localize(PackageType.values()[it.ordinal].localizationKey)
                .toString() })
        }

        binding.etPickUpDate.apply {
            setOnClickListeners {
                showDatePickerDialog()
            }
        }

        binding.addressList.apply {
            setAdapter(addressAdapter)
            layoutManager = LinearLayoutManager(requireContext())
        }

        // Number keyboards for count and weight. The getters still parse with toIntOrNull, so
        // empty or bad text becomes 0.
        binding.etPackageCount.editText.inputType = InputType.TYPE_CLASS_NUMBER
        binding.etPackageWeight.editText.inputType = InputType.TYPE_CLASS_NUMBER

        binding.btnAddNewAddress.apply {
            setIconSize(16)
            setTextAppearance(R.style.Form_Link_Bold)
            setIconPosition(IconPosition.RIGHT)

            val text =  LocalizationManager.localize("after_sales_new_address").toString()
            val spannableString = SpannableString(text)

            val underlineSpan = UnderlineSpan()
            // Underlines the whole label, from index 0 to its length.
            spannableString.setSpan(underlineSpan, 0, text.length, 0)

            setText(spannableString)
            setColorFilter(ContextCompat.getColor(requireContext(), R.color.color_primary))
            setOnClickListener {
                // Opens the address screen in ADD mode with a blank address. Its result returns
                // through newAddressResultLauncher.
                val address = Address(false, false)
                val intent = Intent(requireContext(), AddressActivity::class.java)
                intent.putExtra("extra.mode", "ADD")
                intent.putExtra("extra.address", address)
                newAddressResultLauncher.launch(intent)
            }
        }

        // updateUI must run after returnTypeList is set, because it indexes that list to set the
        // first visibility and date text.
        loadAddresses()
        updateUI()

        return binding.root
    }

    private fun loadAddresses() {
        afterSalesInterface?.let {
            val viewModel = it.getViewModel()
            val processData = it.processState.value?.processData
            // Throws NullPointerException if there is no process state or order code.
            val orderCode = processData?.code!!

            // Each call makes a new LiveData. The value is posted from the IO dispatcher and
            // delivered on the main thread. Observation is tied to the view lifecycle, so results
            // that arrive after the view is gone are not applied.
            val details = MutableLiveData<AddressList>()
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                details.postValue(viewModel.getAddresses(orderCode))
            }
            details.observe(viewLifecycleOwner, Observer {
                addresses = it
                resetAddressAdapterData()
            })
        }
    }

    fun resetAddressAdapterData() {
        addresses?.let {
            // Marks the item whose id matches the selection. If selectedAddress has id 5, only the
            // address with id 5 gets true. While addresses is still null, the adapter gets an
            // empty list.
            addressAdapter.enqueueList(it.addresses.map { addr -> AfterSalesAddressItem(addr, addr.id == selectedAddress?.id) })
        } ?: addressAdapter.enqueueList(emptyList<AfterSalesAddressItem>())
    }

    private fun showDatePickerDialog() {
        val builder = AlertDialog.Builder(requireContext())
        // Inflated with a null parent because the AlertDialog attaches the view itself.
        val dialogView = LayoutInflater.from(context)
            .inflate(R.layout.view_order_bgroup_date_picker, null)
        val datePicker: BgroupDatePicker = dialogView.findViewById(R.id.picker)
        datePicker.setDatePickerData(
            BgroupDatePickerData(
                pickUpDate.year,
                pickUpDate.monthOfYear,
                pickUpDate.dayOfMonth
            ),
        null
        )

        val saveButton = dialogView.findViewById<SimpleProgressButton>(R.id.btn_save)

        builder.setView(dialogView)
            .setTitle(LocalizationManager.localize("after_sales_select_pickup_date_submit").toString())

        val dialog =  builder.create()

        saveButton.setOnClickListener {
            // Adds one to the picker's month before building the Joda date, whose monthOfYear runs
            // from 1 to 12.
            pickUpDate = LocalDate(datePicker.year, datePicker.month + 1, datePicker.dayOfMonth)
            updateUI()
            dialog.dismiss()
        }
        dialog.show()
    }

    fun updateUI(){

        // Both PICKUP and SALES_REP_PICKUP count as pick-up types. Any other type hides the date
        // and address inputs.
        val isPickUp = returnTypeList[selectedReturnTypeID] == PickUpType.PICKUP ||
                               returnTypeList[selectedReturnTypeID] == PickUpType.SALES_REP_PICKUP

        // Pick-up date and address inputs are only shown for pick-up return types
        setViewsVisibility(
            isPickUp,
            listOf(
                binding.etPickUpDate,
                binding.tvChooseAddressText,
                binding.addressList,
                binding.btnAddNewAddress
            )
        )

        // Day 5 of month 3 prints as 05.03 followed by the four-digit year.
        val fmt = DateTimeFormat.forPattern("dd.MM.yyyy")
        val str = fmt.print(pickUpDate)
        binding.etPickUpDate.setText(str)
    }

    /**
     * Returns tomorrow's date unless the user picked another one in the dialog.
     */
    fun getPickUpDate() : LocalDate {
        return pickUpDate
    }

    /**
     * Null until the user taps an address. The value is kept even when a non-pick-up type hides
     * the list.
     */
    fun getSelectedPickUpAddress() : Address? {
        return selectedAddress
    }

    fun getPickUpType() : PickUpType? {
        // Uses the same position index as updateUI, so it follows the return-type spinner.
        return returnTypeList[selectedReturnTypeID]
    }

    fun getPackageCount() : Int{
        // Returns 0 for empty or non-numeric input.
        return binding.etPackageCount.text.toIntOrNull() ?: 0
    }

    fun getPackageType() : PackageType{
        // Maps the spinner position back to the enum, which works because the labels were added in
        // ordinal order.
        return PackageType.values()[binding.spinnerPackageType.getSelectedItemPosition()]
    }

    fun getPackageWeight() : Int{
        return binding.etPackageWeight.text.toIntOrNull() ?: 0
    }

    companion object {
        /** The date dialog's save button: the picked day becomes the pick-up date and the dialog closes. */
        @JvmStatic
        fun onDatePicked(fragment: AfterSalesSelectSendOptionsFragment, picker: BgroupDatePicker, dialog: AlertDialog, view: View) {
            // Being inside the class, this can write the private pickUpDate directly. It shifts
            // the month by one exactly as showDatePickerDialog does.
            fragment.pickUpDate = LocalDate(picker.year, picker.month + 1, picker.dayOfMonth)
            fragment.updateUI()
            dialog.dismiss()
        }
    }

}
