/*
 * Shows the sign-in screen as a dialog fragment and drives login from it. onCreateView checks that
 * every required child view exists, builds the binding, copies the views into fields and wires the
 * click handlers, and onDestroy clears those fields again. A login click takes one of three paths:
 * special credentials open the cost center login, TSS credentials switch the app into TSS mode,
 * and any other credentials are validated and sent through signIn to the shared REST client.
 * Failed logins come back through errorHandling. It picks an error dialog, reveals the customer ID
 * field, or opens the two-factor code dialog, which calls signIn again with the code.
 */
package eu.galdarex.bgrouplibrary.fragments.login

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.appcompat.AlertDialogBuilder
import androidx.appcompat.app.AppCompatActivity
import app.binding.LoginFragmentBinding
import com.hybris.mobile.lib.http.error.Error
import com.hybris.mobile.lib.http.utils.ServerError
import app.common.BaseResponseReceiver
import app.common.CheckoutUtils
import app.common.MainApplication
import app.common.ValidationConstants
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.ForgotPasswordActivity
import eu.galdarex.bgrouplibrary.activities.LoginActivity
import eu.galdarex.bgrouplibrary.data.query.QueryLogin
import eu.galdarex.bgrouplibrary.fragments.CCLoginFragment
import eu.galdarex.bgrouplibrary.tools.FirebaseTracking
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.TextViewFont
import eu.galdarex.bgrouplibrary.views.localization.EditTextLocalizable
import eu.galdarex.bgrouplibrary.views.localization.ProgressButtonLocalizable
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import app.dialog.CodeEnteredListener
import util.ListUtils
import app.text.TextChecks
import app.util.AppUtils
import app.viewmodel.MfaViewModel
import app.view.util.ViewHelpers
import java.util.Locale

class LoginFragment : DialogFragment() {

    /**
     * View references copied from the binding by doViewBinding. They are null before onCreateView
     * and after onDestroy, so the handlers' !! accesses work only while the view exists.
     */
    internal var username: EditTextLocalizable? = null
    internal var password: EditTextLocalizable? = null
    internal var forgotPassword: TextViewLocalizable? = null
    internal var loginSkip: TextViewLocalizable? = null
    @JvmField
    internal var loginButtonLogin: ProgressButtonLocalizable? = null
    internal var loginButtonRegister: ProgressButtonLocalizable? = null
    /**
     * Optional customer ID input. The toggle button shows it, and so does an email_not_unique
     * error.
     */
    internal var viewCustomerId: EditTextLocalizable? = null
    /**
     * Sales rep abbreviation input, used only in the TSS login path. onLoginClick reveals it on
     * the first TSS submit and hides it for any other credentials.
     */
    internal var tssSalesRepAbbreviation: EditTextLocalizable? = null
    internal var buttonShowCustomerID: TextViewLocalizable? = null
    /**
     * Set in onCreate from the activity-scoped provider, so every fragment of the same activity
     * gets the same instance. It is used here to request a new MFA code.
     */
    internal lateinit var loginViewModel: MfaViewModel
    /**
     * Held until onDestroy; onCreateView returns its root.
     */
    private var fragmentLoginBinding: LoginFragmentBinding? = null

    /**
     * Optional callback, run after the dialog is hidden when the user taps skip.
     */
    private var onLoginSkipClickListener: View.OnClickListener? = null
    @JvmField
    internal var saferResponseReceiver: BaseResponseReceiver? = null
    @JvmField
    var costCenterSaferResponseReceiver: BaseResponseReceiver? = null

    /**
     * Copies each view from the binding into the fields above. It throws if called before
     * onCreateView has created the binding.
     */
    private fun doViewBinding() {
        val b = fragmentLoginBinding!!
        username = b.username
        password = b.password
        forgotPassword = b.forgotPassword
        loginSkip = b.loginSkip
        loginButtonLogin = b.loginButtonLogin
        loginButtonRegister = b.loginButtonRegister
        viewCustomerId = b.viewCustomerId
        tssSalesRepAbbreviation = b.tssSalesRepAbbreviation
        buttonShowCustomerID = b.buttonShowCustomerId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loginViewModel = ViewModelProvider(requireActivity()).get(MfaViewModel::class.java)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // FEATURE_NO_TITLE must be requested before the dialog's content is set; doing it right
        // after creation satisfies that.
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates without a parent, so the root is not attached here; the fragment machinery
        // attaches the returned view.
        val view = layoutInflater.inflate(R.layout.login_fragment, null, false)

        // Tracks the first required view that could not be found.
        var missingViewId = 2131428483
        // Each lookup first records its ID in missingViewId, so a null result ends the nesting and
        // the throw below names that view. For example, if the first three views exist and the
        // fourth is missing, missingViewId still holds the fourth lookup's ID.
        val loginButton = AppUtils.findChildViewById(view, 2131428483) as ProgressButtonLocalizable?
        if (loginButton != null) {
            missingViewId = 2131428484
            val registerButton = AppUtils.findChildViewById(view, 2131428484) as ProgressButtonLocalizable?
            if (registerButton != null) {
                missingViewId = 2131428485
                val customerIdToggle = AppUtils.findChildViewById(view, 2131428485) as TextViewFont?
                if (customerIdToggle != null) {
                    missingViewId = 2131428486
                    val customerIdInput = AppUtils.findChildViewById(view, 2131428486) as EditTextLocalizable?
                    if (customerIdInput != null) {
                        missingViewId = 2131428487
                        val forgotPasswordText = AppUtils.findChildViewById(view, 2131428487) as TextViewFont?
                        if (forgotPasswordText != null) {
                            missingViewId = 2131428488
                            val passwordInput = AppUtils.findChildViewById(view, 2131428488) as EditTextLocalizable?
                            if (passwordInput != null) {
                                missingViewId = 2131428489
                                val usernameInput = AppUtils.findChildViewById(view, 2131428489) as EditTextLocalizable?
                                if (usernameInput != null) {
                                    missingViewId = 2131428491
                                    val skipText = AppUtils.findChildViewById(view, 2131428491) as TextViewFont?
                                    if (skipText != null) {
                                        missingViewId = 2131428492
                                        // These two views are only checked for presence; they are
                                        // not passed to the binding.
                                        if ((AppUtils.findChildViewById(view, 2131428492) as TextViewLocalizable?) != null) {
                                            missingViewId = 2131428493
                                            if ((AppUtils.findChildViewById(view, 2131428493) as TextViewFont?) != null) {
                                                missingViewId = 2131428494
                                                val tssInput = AppUtils.findChildViewById(view, 2131428494) as EditTextLocalizable?
                                                if (tssInput != null) {
                                                    // Reached only when all eleven lookups succeeded.
                                                    // The cast requires the layout's top view to be a
                                                    // LinearLayout.
                                                    this.fragmentLoginBinding = LoginFragmentBinding(
                                                        view as LinearLayout,
                                                        loginButton,
                                                        registerButton,
                                                        customerIdToggle,
                                                        customerIdInput,
                                                        forgotPasswordText,
                                                        passwordInput,
                                                        usernameInput,
                                                        skipText,
                                                        tssInput
                                                    )
                                                    // The fields must be filled before the listeners
                                                    // below, which dereference them with !!.
                                                    doViewBinding()
                                                    loginButtonLogin!!.setOnClickListener(this::onLoginClick)
                                                    forgotPassword!!.setOnClickListener(this::onForgotPasswordClick)
                                                    loginSkip!!.setOnClickListener(this::onSkipClick)
                                                    loginButtonRegister!!.setOnClickListener(this::onHelpClick)
                                                    // Starts with the customer ID toggle hidden and the
                                                    // input hinted as optional. errorHandling later
                                                    // switches the hint to the required text.
                                                    ViewHelpers.setVisibleOrGone(buttonShowCustomerID, false)
                                                    buttonShowCustomerID!!.setOnClickListener(this::onToggleCustomerIdClick)
                                                    viewCustomerId!!.setHintByKey("login_customer_id_optional")
                                                    return fragmentLoginBinding!!.root
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed. getResourceName turns the recorded ID into a readable
        // name for the exception message.
        val resourceName = view.resources.getResourceName(missingViewId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * View fields are cleared in onDestroy rather than onDestroyView, so they stay set until the
     * fragment itself goes.
     */
    override fun onDestroy() {
        super.onDestroy()
        unDoViewBinding()
        // Closing the login dialog also ends a LoginActivity host, except during a configuration
        // change such as rotation, when the activity is recreated.
        if (activity is LoginActivity && activity?.isChangingConfigurations != true) {
            activity?.finish()
        }
    }

    override fun onStart() {
        super.onStart()
        if (activity != null) {
            // Reports the login screen to analytics each time the fragment starts while attached.
            FirebaseTracking.setScreenFromResource(context, activity, R.string.analytics_login)
        }
    }

    /**
     * Maps a failed login to UI. For a ServerError the error code is checked first:
     * email_not_unique shows a dialog and reveals the customer ID field with a required hint, and
     * mfa_required opens the code dialog with the server message. Failing those, a non-empty
     * message is shown as is, an empty errors list gets the no-connection text, and anything else
     * gets the generic login error with retry. Other errors show their message with retry and
     * cancel. A null error, or one without a message, shows nothing.
     */
    @JvmName("errorHandling")
    internal fun errorHandling(error: Error?, cancelListener: DialogInterface.OnClickListener?, retryListener: DialogInterface.OnClickListener?) {
		if( error is ServerError) {
            val serverError: ServerError = error
            val errorMessage: String? = serverError.message
            if ("email_not_unique" == serverError.error) {
                showErrorDialog(LocalizationManager.localize("login_error_email_not_unique").toString(), null, cancelListener)
                viewCustomerId!!.setHintByKey("login_customer_id")
                showCustomerID()
            } else if ("mfa_required" == serverError.error) {
                // The server message becomes the dialog text; a null message throws here because
                // of !!.
                showTwoFactorAuthenticationDialog(serverError.message!!)
            } else if(TextChecks.isNotEmpty(errorMessage)) {
                showErrorDialog(errorMessage, null, cancelListener)
            } else if(ListUtils.isEmpty(serverError.errors)) {
                showErrorDialog(LocalizationManager.localize("common_error_no_internet_connection").toString(), null, cancelListener)
            } else {
                showErrorDialog(LocalizationManager.localize("login_error").toString(), retryListener, cancelListener);
            }
		}else if (error != null && TextChecks.isNotEmpty(error.message)) {
			showErrorDialog(error.message, retryListener, cancelListener);
		}
	}

    /**
     * dialog is null when the fragment is hosted as a plain fragment, in which case nothing
     * happens.
     */
    fun hideDialog() {
        if (dialog != null) {
            dialog!!.dismiss()
        }
    }

    // Special credentials open the cost center login instead of signing in.
    private fun isCCLogin(username: String?, password: String?): Boolean {
        val activity = activity as AppCompatActivity?
        if (activity != null && "CCLOGIN" == username && "cclogin" == password) {
            // Opens the cost center login in place of this one: it is shown on the activity's
            // manager, this dialog is dismissed, and returning true stops onLoginClick.
            val fragment = CCLoginFragment()
            fragment.show(activity.supportFragmentManager, "CCLogin")
            dismiss();
            return true
        }
        return false
    }

    /**
     * Matches only this exact, case-sensitive pair and has no side effects; onLoginClick handles
     * what follows.
     */
    private fun isTSSModeLogin(username: String?, password: String?): Boolean {
        return "TSS" == username && "tss" == password;
    }

    private fun onForgotPasswordClick(v: View) {
        hideDialog()
        startActivity(Intent(activity, ForgotPasswordActivity::class.java))
    }

    private fun onHelpClick(v: View) {
        hideDialog()
        CheckoutUtils.openRegistrationUrl(context)
    }

    /**
     * The special credentials are checked before validation, so they get through even though they
     * are not email addresses.
     */
    private fun onLoginClick(v: View) {
        if (isCCLogin(ViewHelpers.textOrNull(username!!.text), ViewHelpers.textOrNull(password!!.text))) {
            return
        }

        if (isTSSModeLogin(ViewHelpers.textOrNull(username!!.text), ViewHelpers.textOrNull(password!!.text))) {
            // TSS login takes two steps. The first submit reveals the abbreviation field. The next
            // submit validates it, stores it through setTssMode, closes the dialog and broadcasts
            // a login without calling the server.
            if (View.GONE == tssSalesRepAbbreviation!!.visibility) {
                tssSalesRepAbbreviation!!.visibility = View.VISIBLE;
            } else if (validateSalesRepAbbreviation(tssSalesRepAbbreviation!!)) {
                AppUtils.setTssMode(ViewHelpers.textOrNull(tssSalesRepAbbreviation!!.text))
                dismiss()
                MainApplication.broadcastLogin()
            }
            return
        } else {
            // Hides the abbreviation field again once the credentials are no longer the TSS pair.
            tssSalesRepAbbreviation!!.visibility = View.GONE
        }
        // The customer ID is sent only while its field is visible. Otherwise the empty string is
        // passed, which signIn skips, so a hidden but filled field has no effect. No MFA code is
        // sent on this first attempt.
        if (validateInputFields()) {
            signIn(
                    ViewHelpers.textOrNull(username!!.text),
                    ViewHelpers.textOrNull(password!!.text),
                    if (ViewHelpers.isVisible(viewCustomerId)) ViewHelpers.textOrNull(viewCustomerId!!.text) else "",
                null);
        }
    }

    private fun onSkipClick(v: View) {
        // Hides the dialog first, then runs the optional callback with the clicked view.
        hideDialog()
        if (onLoginSkipClickListener != null) {
            onLoginSkipClickListener!!.onClick(v)
        }
    }

    private fun onToggleCustomerIdClick(v: View) {
        toggleCustomerID()
    }

    /**
     * Setting the field gone first makes the following toggle start from the hidden state,
     * whatever the field showed before.
     */
    private fun showCustomerID() {
        ViewHelpers.setGone(viewCustomerId)
        toggleCustomerID();
    }

    /**
     * Passes the server message to TwoFactorCodeDialogFragment under extra.message and listens for
     * its results. An entered code repeats signIn with the current field values plus the code. A
     * new-code request calls resendMfaCode and maps each result to its error message, or null when
     * there is none.
     */
    private fun showTwoFactorAuthenticationDialog(message: String) {
        val extras = Bundle()
        extras.putString("extra.message", message)
        val twoFactorAuthenticationDialog = TwoFactorCodeDialogFragment()
        twoFactorAuthenticationDialog.arguments = extras
        twoFactorAuthenticationDialog.setOnCodeEnteredListener(object : CodeEnteredListener {
            // Unlike onLoginClick, this sends the customer ID text whether or not its field is
            // visible.
            override fun onCodeEntered(code: String) = signIn(ViewHelpers.textOrNull(username!!.text), ViewHelpers.textOrNull(password!!.text), ViewHelpers.textOrNull(viewCustomerId!!.text), code)

            override fun onRequestNewCode() = loginViewModel.resendMfaCode(ViewHelpers.textOrNull(username!!.text), ViewHelpers.textOrNull(password!!.text), ViewHelpers.textOrNull(viewCustomerId!!.text))
                .map { it.state.error?.message }
        })

        twoFactorAuthenticationDialog.show(parentFragmentManager, "TwoFactorCodeDialog")
    }

    fun setCostCenterResponseReceiver(costCenterResponseReceiver: BaseResponseReceiver?) {
        this.costCenterSaferResponseReceiver = costCenterResponseReceiver
    }

    fun setOnLoginSkipClickListener(onLoginSkipClickListener: View.OnClickListener?) {
        this.onLoginSkipClickListener = onLoginSkipClickListener
    }

    /**
     * Returns this so the call can be chained with others on the fragment.
     */
    fun setResponseReceiver(saferResponseReceiver: BaseResponseReceiver?): LoginFragment {
        this.saferResponseReceiver = saferResponseReceiver
        return this
    }

    /**
     * Skips showing when a fragment with the same tag is already added, so repeated calls do not
     * stack duplicate login dialogs.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val existingFragment = manager.findFragmentByTag(tag)
        if (existingFragment != null && existingFragment.isAdded) return
        super.show(manager, tag)
    }

	fun signIn(userName: String?, password: String?, customerId: String?, mfaCode: String?) {
		// Gives up silently when the fragment is not attached to an activity.
		val applicationContext = activity?.applicationContext ?: return
		val login: QueryLogin = QueryLogin();
		// Lowercases the username with the default locale, so ABC becomes abc; a null username
		// stays null.
		login.setUsername(userName?.lowercase(Locale.getDefault()));
		login.setPassword(password);
		// The customer ID and MFA code are set only when non-empty, so an empty string from
		// onLoginClick leaves them out of the query.
		if (!TextUtils.isEmpty(customerId)) {
			login.setCustomerId(customerId);
		}

        if (mfaCode != null && !TextUtils.isEmpty(mfaCode)) {
            login.setMfaAuthenticationCode(mfaCode)
        }

        // restClient must already be set, or this throws. Errors go to errorHandling with no
        // listeners, so error dialogs raised from here never offer retry, only cancel.
        MainApplication.restClient!!.login(applicationContext,
                LoginResponseCallback(this, userName, password, customerId),
                { error -> errorHandling(error, null, null) },
                login,
                LoginProgressCallback(this));
	}

    /**
     * Flips the customer ID field's visibility, then labels the button from the new state: the
     * query text when the field is hidden, the close text when it is visible.
     */
    fun toggleCustomerID() {
        ViewHelpers.toggleVisibility(viewCustomerId, true)
        val buttonTextKey = if (ViewHelpers.isVisible(viewCustomerId)) "login_customer_id_query_close" else "login_customer_id_query"
        buttonShowCustomerID!!.text = LocalizationManager.localize(buttonTextKey).toString()
    }

    /**
     * Drops every view reference and the binding; a handler running after this would throw on its
     * !! access.
     */
    private fun unDoViewBinding() {
        username = null
        password = null
        forgotPassword = null
        loginSkip = null
        loginButtonLogin = null
        loginButtonRegister = null
        viewCustomerId = null
        tssSalesRepAbbreviation = null
        buttonShowCustomerID = null
        fragmentLoginBinding = null
    }

    /**
     * Public, so callers can validate any field. The whole text must match EMAIL_PATTERN, and a
     * mismatch also marks the field with a localized error.
     */
    fun validateEmailAddress(emailAddress: EditText): Boolean {

        val matcher = ValidationConstants.EMAIL_PATTERN.matcher(emailAddress.text)

        val valid: Boolean = (matcher.matches())
        if (!valid) {
            emailAddress.error = LocalizationManager.localize("login_error_username").toString();
        }
        return valid;

    }

    private fun validateInputFields(): Boolean {
        // Both checks run before the &&, so every invalid field shows its error at once, not only
        // the first.
        val validEmail = validateEmailAddress(username!!);
        val validPassword = validatePassword(password!!.text);

        return validEmail && validPassword;

    }

    /**
     * The error always goes on the password field, whatever sequence was passed in.
     */
    private fun validatePassword(password: CharSequence?): Boolean {
        val valid = password != null && TextChecks.hasText(password.toString());
		if (!valid) {
			this.password!!.error = LocalizationManager.localize("login_error_password").toString();
		}
		return valid;
	}

    private fun validateSalesRepAbbreviation(salesRepAbbreviation: EditText): Boolean {

		// The whole text must match MIN_LENGTH_PATTERN; a mismatch marks the field with a
		// localized error.
		val matcher = ValidationConstants.MIN_LENGTH_PATTERN.matcher(salesRepAbbreviation.text);

		val valid: Boolean = matcher.matches();
		if (!valid) {
			salesRepAbbreviation.error = LocalizationManager.localize("tss_sales_rep_abbrevation_error").toString();
		}

		return valid;
	}

    /**
     * Short form with no title and the default button texts.
     */
    fun showErrorDialog(
        message: String?,
        retryListener: DialogInterface.OnClickListener?,
        cancelListener: DialogInterface.OnClickListener?
    ) {
        showErrorDialog(null, message, retryListener, null, cancelListener, null)
    }

    fun showErrorDialog(
        title: String?,
        message: String?,
        retryListener: DialogInterface.OnClickListener?,
        retryText: String?,
        cancelListener: DialogInterface.OnClickListener?,
        cancelText: String?
    ) {
        // Returns without showing anything when the fragment has no activity or is not added,
        // since the dialog needs a live activity context.
        val activity = activity ?: return
        if (!isAdded) return

        val builder = AlertDialogBuilder(activity, R.style.AlertDialogTheme)

        if (title != null) {
            builder.setTitle(title)
        }

        // The message goes straight into the builder's params; null is passed through.
        builder.params.message = message

        // The retry button exists only when a listener is given; it dismisses the dialog before
        // calling the listener.
        if (retryListener != null) {
            builder.setPositiveButton(
                    retryText ?: LocalizationManager.localize("common_retry").toString(),
                    DialogInterface.OnClickListener { dialogInterface, which ->
                        dialogInterface.dismiss()
                        retryListener.onClick(dialogInterface, which)
                    }
            )
        }

        // A cancel button is always added. cancel() runs the dialog's cancel handling before the
        // optional listener is called.
        builder.setNegativeButton(
                cancelText ?: LocalizationManager.localize("common_cancel").toString(),
                DialogInterface.OnClickListener { dialogInterface, which ->
                    dialogInterface.cancel()
                    cancelListener?.onClick(dialogInterface, which)
                }
        )

        builder.create().show()
    }

    companion object {
        const val TAG: String = "LoginFragment"

        // Dialog button actions: close the dialog, then hand the click on.
        @JvmStatic
        fun dismissThenClick(listener: DialogInterface.OnClickListener?, dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            listener?.onClick(dialog, which)
        }

        /**
         * Works like dismissThenClick but calls cancel(), which also fires the dialog's cancel
         * listener before it dismisses.
         */
        @JvmStatic
        fun cancelThenClick(listener: DialogInterface.OnClickListener?, dialog: DialogInterface, which: Int) {
            dialog.cancel()
            listener?.onClick(dialog, which)
        }
    }

}
