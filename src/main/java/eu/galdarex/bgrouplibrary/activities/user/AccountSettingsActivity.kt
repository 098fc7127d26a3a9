/*
 * Shows the signed-in user's account data as an editable form, saves edits to the server and warns
 * before leaving with unsaved changes. onCreate looks up every view, fails fast if one is missing,
 * stores them in fields, then wires click listeners and starts observing the view model's
 * userData. The same userData value is the baseline that collectUserInformation copies non-form
 * fields from. That baseline is used by both saving and back navigation. Saving validates the
 * names, then runs a PUT request and an MFA update in parallel and hands both results to one
 * combined flow.
 */
package eu.galdarex.bgrouplibrary.activities.user

import androidx.lifecycle.ViewModelProvider
import app.account.AccountDialogClickListener
import app.account.AccountSettingsClickListener
import app.account.AccountSettingsResumeCoroutine
import app.account.UserInfoBinder
import app.ui3.FunctionObserver
import app.ui3.GenderAdapter
import app.ui4.ToolbarActivity
import app.util.AppUtils
import app.appcompat.AlertDialogBuilder
import helpers.extractLabels
import app.binding.FrameContainerBinding
import app.ui5.SpinnerItemClickListener
import app.checkout.CallbackReceiver
import app.common.MapUtils
import app.gender.GenderProvider
import app.view.util.applyWindowInsets
import app.view.util.setVisible
import urls.UrlBuilder
import app.viewmodel.SetMfaEnabledCoroutine
import app.coroutines.CoroutineLauncher
import app.viewmodel.UserDataViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView

import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope

import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.hybris.mobile.lib.http.error.ErrorList

import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.query.QueryUserUpdate
import eu.galdarex.bgrouplibrary.fragments.CommonFragment
import eu.galdarex.bgrouplibrary.repository.receivers.CachingReceiver
import eu.galdarex.bgrouplibrary.tools.RequestParams
import eu.galdarex.bgrouplibrary.tools.localized
import eu.galdarex.bgrouplibrary.viewmodels.UserInformation
import eu.galdarex.bgrouplibrary.views.AdvancedToolbar
import eu.galdarex.bgrouplibrary.views.DepartmentView
import eu.galdarex.bgrouplibrary.views.EditTextFont
import eu.galdarex.bgrouplibrary.views.TextViewFont
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton

/**
 * Every view field is lateinit and is assigned in onCreate before super.onCreate, so none may be
 * read before that point.
 */
class AccountSettingsActivity : ToolbarActivity() {

    companion object {
        /**
         * Click mode passed to the listener of btnEmailInfo; the other click targets use the
         * distinct literal modes 1 to 5.
         */
        const val DEFAULT_MODE = 0
    }

    /**
     * Wraps the progress_layout frame; its frame is made visible both on create and when a save
     * starts.
     */
    lateinit var progressLayout: FrameContainerBinding

    lateinit var tvCustomerNumber: TextViewFont
    lateinit var tvNotice: TextViewFont
    lateinit var btnEmailInfo: AppCompatImageView
    lateinit var btnChangePassword: SimpleProgressButton
    lateinit var btnDeleteAccount: SimpleProgressButton

    lateinit var etSalutation: AppCompatAutoCompleteTextView

    lateinit var tvTitle: TextViewFont
    lateinit var tvSubtitle: TextViewFont
    lateinit var tvFax: TextViewFont

    lateinit var etFax: EditTextFont
    lateinit var etFirstName: EditTextFont
    lateinit var etLastName: EditTextFont
    lateinit var etDepartment: EditTextFont
    lateinit var etPhone: EditTextFont
    lateinit var etMobilePhone: EditTextFont
    lateinit var btnNewsletterSettings: SimpleProgressButton
    lateinit var cbConfirmOrderByMail: AppCompatCheckBox
    lateinit var scrollView: ScrollView

    /**
     * Holds userData, the last loaded user record that edits are compared against, and the
     * repository that saving uses.
     */
    lateinit var mViewModel: UserDataViewModel
    /**
     * Built from the gender list in onCreate; its selectedCode becomes the gender of the collected
     * UserInformation.
     */
    lateinit var mGenderAdapter: GenderAdapter

    override fun getScreenTitle(): String = "user_information_title".localized().toString()

    override fun getContainerId() = R.id.main_container5

    override fun getErrorDialogCode() = R.string.common_error

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is inflated with no parent, so attributes of its root view are not resolved
        // against a container; the lint warning for that is suppressed.
        @SuppressLint("InflateParams")
        val rootView = layoutInflater.inflate(R.layout.user_information_settings, null, false)

        // Returns Nothing, so "?: return missingViewException(id)" type-checks in each lookup
        // below; the message names the missing view through getResourceName, in the
        // "package:id/entry" form.
        fun missingViewException(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

        // Every view of the layout is required, including the ones only checked here
        AppUtils.findViewByIdRecursive(rootView, R.id.coordinator_container) as AppBarLayout? ?: return missingViewException(R.id.coordinator_container)
        val btnChangePassword = AppUtils.findViewByIdRecursive(rootView, R.id.btnChangePassword) as SimpleProgressButton? ?: return missingViewException(R.id.btnChangePassword)
        val btnDeleteAccount = AppUtils.findViewByIdRecursive(rootView, R.id.btnDeleteAccount) as SimpleProgressButton? ?: return missingViewException(R.id.btnDeleteAccount)
        val btnNewsletterSettings = AppUtils.findViewByIdRecursive(rootView, R.id.btnNewsletterSettings) as SimpleProgressButton? ?: return missingViewException(R.id.btnNewsletterSettings)
        val cbConfirmOrderByMail = AppUtils.findViewByIdRecursive(rootView, R.id.cbConfirmOrderByMail) as AppCompatCheckBox? ?: return missingViewException(R.id.cbConfirmOrderByMail)
        AppUtils.findViewByIdRecursive(rootView, R.id.main_container5) as FrameLayout? ?: return missingViewException(R.id.main_container5)
        val btnEmailInfo = AppUtils.findViewByIdRecursive(rootView, R.id.btnEmailInfo) as AppCompatImageView? ?: return missingViewException(R.id.btnEmailInfo)
        val etDepartment = AppUtils.findViewByIdRecursive(rootView, R.id.etDepartment) as EditTextFont? ?: return missingViewException(R.id.etDepartment)
        val etFax = AppUtils.findViewByIdRecursive(rootView, R.id.etFax) as EditTextFont? ?: return missingViewException(R.id.etFax)
        val etFirstName = AppUtils.findViewByIdRecursive(rootView, R.id.etFirstName) as EditTextFont? ?: return missingViewException(R.id.etFirstName)
        val etLastName = AppUtils.findViewByIdRecursive(rootView, R.id.etLastName) as EditTextFont? ?: return missingViewException(R.id.etLastName)
        val etMobilePhone = AppUtils.findViewByIdRecursive(rootView, R.id.etMobilePhone) as EditTextFont? ?: return missingViewException(R.id.etMobilePhone)
        val etPhone = AppUtils.findViewByIdRecursive(rootView, R.id.etPhone) as EditTextFont? ?: return missingViewException(R.id.etPhone)
        val etSalutation = AppUtils.findViewByIdRecursive(rootView, R.id.etSalutation) as AppCompatAutoCompleteTextView? ?: return missingViewException(R.id.etSalutation)
        val tvTitle = AppUtils.findViewByIdRecursive(rootView, R.id.tvTitle) as TextViewFont? ?: return missingViewException(R.id.tvTitle)
        val progressView = AppUtils.findViewByIdRecursive(rootView, R.id.progress_layout) ?: return missingViewException(R.id.progress_layout)
        // The looked-up view is cast to FrameLayout here, so a progress_layout of another type
        // throws ClassCastException instead of the missing-view exception.
        val progressLayout = FrameContainerBinding(progressView as FrameLayout, 4)
        val scrollView = AppUtils.findViewByIdRecursive(rootView, R.id.scrollView) as ScrollView? ?: return missingViewException(R.id.scrollView)
        AppUtils.findViewByIdRecursive(rootView, R.id.toolbar) as AdvancedToolbar? ?: return missingViewException(R.id.toolbar)
        AppUtils.findViewByIdRecursive(rootView, R.id.department_view) as DepartmentView? ?: return missingViewException(R.id.department_view)
        AppUtils.findViewByIdRecursive(rootView, R.id.tvCustomerNumberLabel) as TextViewFont? ?: return missingViewException(R.id.tvCustomerNumberLabel)
        val tvCustomerNumber = AppUtils.findViewByIdRecursive(rootView, R.id.tvCustomerNumber) as TextViewFont? ?: return missingViewException(R.id.tvCustomerNumber)
        val tvNotice = AppUtils.findViewByIdRecursive(rootView, R.id.tvNotice) as TextViewFont? ?: return missingViewException(R.id.tvNotice)
        val tvSubtitle = AppUtils.findViewByIdRecursive(rootView, R.id.tvSubtitle) as TextViewFont? ?: return missingViewException(R.id.tvSubtitle)
        val tvFax = AppUtils.findViewByIdRecursive(rootView, R.id.tvFax) as TextViewFont? ?: return missingViewException(R.id.tvFax)
        // The root view is cast to LinearLayout, so a layout whose root is another type throws
        // ClassCastException here.
        setContentView(rootView as LinearLayout)
        this.progressLayout = progressLayout
        this.tvCustomerNumber = tvCustomerNumber
        this.tvNotice = tvNotice
        this.btnEmailInfo = btnEmailInfo
        this.btnChangePassword = btnChangePassword
        this.btnDeleteAccount = btnDeleteAccount
        this.etSalutation = etSalutation
        this.tvTitle = tvTitle
        this.tvSubtitle = tvSubtitle
        this.tvFax = tvFax
        this.etFax = etFax
        this.etFirstName = etFirstName
        this.etLastName = etLastName
        this.etDepartment = etDepartment
        this.etPhone = etPhone
        this.etMobilePhone = etMobilePhone
        this.btnNewsletterSettings = btnNewsletterSettings
        this.cbConfirmOrderByMail = cbConfirmOrderByMail
        this.scrollView = scrollView
        // Runs only after the content view is set and every field is assigned; reading a lateinit
        // field before its assignment throws UninitializedPropertyAccessException.
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The progress frame is made visible before the userData observer is registered below.
        this.progressLayout.frame.setVisible()

        // Each clickable view gets an AccountSettingsClickListener with its own integer mode, from
        // 0 here to 5 on btnNewsletterSettings.
        btnEmailInfo.setOnClickListener(AccountSettingsClickListener(this, DEFAULT_MODE))
        btnChangePassword.setOnClickListener(AccountSettingsClickListener(this, 1))
        btnDeleteAccount.setOnClickListener(AccountSettingsClickListener(this, 2))

        // The gender list feeds the adapter twice: once as the extracted labels it shows and once
        // as the full entries.
        val genders = CommonFragment.getGenders(GenderProvider.getGenderData())
        mGenderAdapter = GenderAdapter(this, genders.extractLabels(), genders)

        etSalutation.apply {
            // Not focusable, so tapping never opens the keyboard; the field acts as a picker
            // through its click listener and item listener.
            isFocusable = false
            isClickable = true
            setOnItemClickListener(SpinnerItemClickListener(this@AccountSettingsActivity, 1))
            setOnClickListener(AccountSettingsClickListener(this@AccountSettingsActivity, 3))
            setAdapter(mGenderAdapter)
        }

        // ViewModelProvider hands back the same instance for this activity across configuration
        // changes, so userData survives recreation.
        mViewModel = ViewModelProvider(this).get(UserDataViewModel::class.java)
        // LiveData calls this observer only while the activity is at least started, and right away
        // if userData already holds a value.
        mViewModel.userData.observe(this, FunctionObserver(28, UserInfoBinder(this, 1)))

        tvCustomerNumber.setOnClickListener(AccountSettingsClickListener(this, 4))
        btnNewsletterSettings.setOnClickListener(AccountSettingsClickListener(this, 5))

        scrollView.applyWindowInsets()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_account_settings, menu)
        val item = menu.findItem(R.id.action_save)
        // The title from the menu resource is replaced by the localized text at runtime.
        item.title = "user_information_save".localized().toString()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The result of saveUserInformation is returned as is, so a failed validation leaves the
        // save item event unconsumed.
        return if (item.itemId == R.id.action_save) {
            saveUserInformation()
        } else super.onOptionsItemSelected(item)
    }

    /**
     * Returns false with a field error when a name check fails. Otherwise it starts two requests,
     * the user update PUT and the MFA flag coroutine, and returns true before either finishes.
     * AccountSettingsResumeCoroutine gets their results once both have produced one.
     */
    fun saveUserInformation(): Boolean {
        val user = collectUserInformation()
        // The text comes from toString, so it is never null; an empty name (length 0) or one of 35
        // or more characters fails, while 1 to 34 characters pass.
        if (user.firstName?.length !in 1..34) {
            etFirstName.error = "user_information_first_name_invalid".localized().toString()
            return false
        }

        // Both errors are cleared only when both checks pass, so a first-name error from an
        // earlier attempt stays shown while the last name is still invalid.
        if (user.lastName?.length in 1..34) {
            etFirstName.error = null
            etLastName.error = null
        } else {
            etLastName.error = "user_information_last_name_invalid".localized().toString()
            return false
        }
        progressLayout.frame.setVisible()

        // Sends the changed user data as a PUT request
        val repository = mViewModel.repository
        val updateResult = MutableLiveData<Any>()
        // Every editable value is copied into the query, including unchanged ones, so the PUT
        // sends the full form.
        val update = QueryUserUpdate()
        update.setTitleCode(user.gender)
        update.setFirstName(user.firstName)
        update.setLastName(user.lastName)
        update.setDepartement(user.department)
        update.setTelephone(user.phone)
        update.setFax(user.fax)
        update.setCellPhone(user.mobile)
        update.setConfirmOrderFromDifferentCustomer(user.confirmOrderFromDifferentCustomer)
        val receiver = CachingReceiver(updateResult)
        val service = repository.apiClient
        // The user update URL is built from the R.string.url_user_update resource, the service's
        // locale settings and the current user id.
        val url = UrlBuilder.buildUrl(service.context, service.localeSettings, R.string.url_user_update, service.getUserId(null))
        val callback = CallbackReceiver(service, receiver)
        // The body is a single-entry map keyed by the JSON content type, holding the Gson
        // serialization of the query.
        val body = MapUtils.singletonMap("application/json", Gson().toJson(update))
        // The request is sent as "PUT", with Void as the success type and ErrorList as the error
        // type; its outcome reaches updateResult through the callback and the caching receiver.
        service.sendRequest(callback, RequestParams(15, Void::class.java, ErrorList::class.java), false, null, url, body, null, "PUT", null, null)
        // asFlow emits only once updateResult has a value, so the combined flow below waits for
        // the PUT to report.
        val updateFlow = updateResult.asFlow()

        // A null hasToVerifyOwnOrder, as when no user data is loaded, is sent as false.
        val verifyOwnOrder = user.hasToVerifyOwnOrder == true
        val verifyResult = MutableLiveData<Any>()
        // Launched in viewModelScope on the IO dispatcher, so it keeps running if the activity is
        // recreated and stops only when the view model is cleared.
        CoroutineLauncher.launch(mViewModel.viewModelScope, Dispatchers.IO, SetMfaEnabledCoroutine(verifyResult, mViewModel, verifyOwnOrder, null), 0)
        val verifyFlow = verifyResult.asFlow()

        // combine emits nothing until both flows have emitted at least once, then again on each
        // new value from either. launchIn(lifecycleScope) cancels the collection when the activity
        // is destroyed.
        updateFlow.combine(verifyFlow, AccountSettingsResumeCoroutine(this) as suspend (Any, Any) -> Any?).launchIn(lifecycleScope)
        return true
    }

    /**
     * Always returns true. It either shows the unsaved-changes dialog or navigates back itself
     * through super.onBackPressed.
     */
    override fun isHomeHandled(): Boolean {
        val currentUser = mViewModel.userData.value
        // With no loaded data there is nothing to compare against, so navigation goes straight
        // back without asking.
        if (currentUser != null) {
            val changedUser = collectUserInformation()
            // Non-form fields are copied from the loaded value by collectUserInformation. So when
            // equals compares field values, only the edited fields, the gender selection and the
            // checkbox can make the two differ.
            if (changedUser != mViewModel.userData.value) {
                AlertDialogBuilder(this, R.style.AlertDialogTheme).apply {
                    setTitle("user_information_unsaved_changes_title".localized().toString())
                    setMessage("user_information_unsaved_changes_message".localized().toString())
                    setPositiveButton("common_yes".localized().toString(), AccountDialogClickListener(this@AccountSettingsActivity, 0))
                    setNegativeButton("common_no".localized().toString(), AccountDialogClickListener(this@AccountSettingsActivity, 1))
                    show()
                }
                // Returning true here keeps the caller from navigating; the dialog's listeners,
                // with modes 0 for yes and 1 for no, decide what happens next.
                return true
            }
        }
        super.onBackPressed()
        return true
    }

    fun collectUserInformation(): UserInformation {
        // customerId, email, faxVisible, genderVisible, hasToVerifyOwnOrder (the MFA flag) and
        // userDataAdministration come from the loaded data rather than the form, so they never
        // count as edits; with no data they fall back to "", true and null.
        val user = mViewModel.userData.value
        // The text fields yield "" rather than null when empty, which is what makes the length
        // checks in saveUserInformation reject empty names.
        return UserInformation(
            customerId = user?.customerId ?: "",
            email = user?.email ?: "",
            gender = mGenderAdapter.selectedCode,
            firstName = etFirstName.text.toString(),
            lastName = etLastName.text.toString(),
            department = etDepartment.text.toString(),
            phone = etPhone.text.toString(),
            fax = etFax.text.toString(),
            mobile = etMobilePhone.text.toString(),
            faxVisible = user?.faxVisible ?: true,
            genderVisible = user?.genderVisible,
            userDataAdministration = user?.userDataAdministration,
            hasToVerifyOwnOrder = user?.hasToVerifyOwnOrder,
            confirmOrderFromDifferentCustomer = cbConfirmOrderByMail.isChecked
        )
    }
}
