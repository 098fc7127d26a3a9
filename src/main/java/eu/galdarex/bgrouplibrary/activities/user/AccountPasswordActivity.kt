/*
 * Shows a change-password screen with current, new and confirm fields. Submit is enabled only when
 * the current field is non-empty, the validation view reports valid and the new and confirm
 * entries match. The binding property casts backgroundHelper, so onCreate stores the inflated
 * binding there first. Three AccountPasswordWatcher instances, tagged 0 to 2, watch the fields,
 * and the view model is fetched at the end of onCreate.
 */
package eu.galdarex.bgrouplibrary.activities.user

import app.account.AccountPasswordWatcher
import android.os.Bundle
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.databinding.ActivityAccountPasswordBinding
import app.handlers.OnClickDispatcher
import androidx.lifecycle.ViewModelProvider
import app.ui4.ToolbarActivity
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import app.viewmodel.UserDataViewModel

class AccountPasswordActivity : ToolbarActivity() {

    /**
     * Stays null until the last step of onCreate, so code that reads it earlier gets null.
     */
    var viewModel: UserDataViewModel? = null

    override fun showsCartMenu(): Boolean =
        false

    override fun showsBaseMenu(): Boolean =
        false

    override fun getScreenTitle(): String =
        LocalizationManager.localize("user_information_password_title").toString()

    val binding: ActivityAccountPasswordBinding
        get() = backgroundHelper as ActivityAccountPasswordBinding

    override fun getContainerId(): Int =
         R.id.mainFrameLayout

    override fun getErrorDialogCode(): Int =
         R.string.ga_screen_name_account_password

    override fun onCreate(savedInstanceState: Bundle?) {
        backgroundHelper = ActivityAccountPasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        super.onCreate(savedInstanceState)
        // The ?. skips this when the activity has no action bar.
        supportActionBar?.setHomeButtonEnabled(true)

        binding.submitButton.setOnClickListener(OnClickDispatcher(this, 29))

        binding.passwordField.addTextChangedListener(AccountPasswordWatcher(this, 0))
        binding.newPasswordField.addTextChangedListener(AccountPasswordWatcher(this, 1))
        binding.confirmPasswordField.addTextChangedListener(AccountPasswordWatcher(this, 2))

        updateSubmitButton()

        viewModel = ViewModelProvider(this).get(UserDataViewModel::class.java)
    }

    /**
     * Example: current "old1", new "x9" and confirm "x9" with a valid validation view enable
     * submit; an empty current field disables it whatever the other fields hold.
     */
    fun updateSubmitButton() {
        val isValidResult = !binding.passwordField.text.isNullOrEmpty()
                && binding.validationView.isValid
                && binding.newPasswordField.text.toString() == binding.confirmPasswordField.text.toString()
        binding.submitButton.isEnabled = isValidResult
    }

    companion object {
        const val initialStep = 0
    }

}
