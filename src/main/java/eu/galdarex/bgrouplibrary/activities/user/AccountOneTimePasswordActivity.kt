/*
 * Shows a screen where a password is entered twice; submit is enabled only when the validation
 * view reports valid and both entries match. The binding property just casts backgroundHelper, so
 * onCreate stores the inflated binding there before anything reads binding. Both fields get
 * AccountOtpPasswordWatcher instances, tagged 0 and 1, and the button state is computed once
 * before clicks go to an OnClickDispatcher.
 */
package eu.galdarex.bgrouplibrary.activities.user

import app.account.AccountOtpPasswordWatcher
import android.os.Bundle
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.BaseActivity
import eu.galdarex.bgrouplibrary.databinding.ActivityAccountOneTimePasswordBinding
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import app.handlers.OnClickDispatcher
import androidx.lifecycle.ViewModelProvider
import extensions.unsafeLazy
import app.viewmodel.UserDataViewModel

class AccountOneTimePasswordActivity : BaseActivity() {

    /**
     * Created on first access through this activity's ViewModelProvider, which returns the same
     * UserDataViewModel across configuration changes.
     */
    val viewModel by unsafeLazy {
        ViewModelProvider(this).get(UserDataViewModel::class.java)
    }

    override fun showsCartMenu(): Boolean =
        false

    override fun showsBaseMenu(): Boolean =
        false

    val binding: ActivityAccountOneTimePasswordBinding
        get() = backgroundHelper as ActivityAccountOneTimePasswordBinding

    override fun getContainerId(): Int =
         R.id.mainFrameLayout

    /**
     * Leaving out the super call keeps the default handling from finishing the activity.
     */
    override fun onBackPressed() {
        // Back navigation is disabled on this screen.
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        backgroundHelper = ActivityAccountOneTimePasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        super.onCreate(savedInstanceState)
        title = LocalizationManager.localize("user_information_password_title").toString()

        binding.passwordField.addTextChangedListener(AccountOtpPasswordWatcher(this, 0))
        binding.confirmPasswordField.addTextChangedListener(AccountOtpPasswordWatcher(this, 1))

        updateSubmitButton()

        binding.submitButton.setOnClickListener(OnClickDispatcher(this, 28))
    }

    /**
     * Compares the two fields' text as strings, so two empty fields count as matching and the
     * validation view alone decides; "abc" against "abd" keeps submit disabled.
     */
    fun updateSubmitButton() {
        val isValidResult = binding.validationView.isValid
                && binding.passwordField.text.toString() == binding.confirmPasswordField.text.toString()
        binding.submitButton.isEnabled = isValidResult
    }

    companion object {
        const val initialStep = 0
    }

}
