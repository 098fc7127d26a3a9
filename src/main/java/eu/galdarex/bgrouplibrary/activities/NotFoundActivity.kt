/*
 * Shows an error page whose title, error code, message and sub-message come from intent extras,
 * and buildErrorIntent in the companion builds such an intent. Each text view is filled when its
 * extra is present and hidden otherwise. The title falls back to a localized default when no title
 * extra is set.
 */
package eu.galdarex.bgrouplibrary.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import eu.galdarex.bgrouplibrary.databinding.ActivityNotFoundBinding
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import app.ui4.ToolbarActivity
import app.view.util.ViewHelpers

class NotFoundActivity : ToolbarActivity() {
    private lateinit var binding: ActivityNotFoundBinding

    override fun getScreenTitle(): String? {
        return intent.extras?.getString("extra.title") ?: LocalizationManager.localize("invoice_order_details_download_not_available").toString()
    }

    override fun getContainerId(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = ActivityNotFoundBinding.inflate(layoutInflater)
        backgroundHelper = binding
        setContentView(binding.root)
        super.onCreate(savedInstanceState)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)

        with (intent) {
            // Bundle.getInt returns 0 for a missing key instead of null, so the error-code row is
            // shown whenever the intent has any extras, and a missing code is displayed as 0. The
            // row is hidden only when there are no extras at all.
            extras?.getInt("extra.error.code")?.let { errorCode -> binding.errorCodeText.text = LocalizationManager.localizeWithArgs("invoice_download_error_page_error_code", errorCode).toString() } ?: ViewHelpers.setGone(binding.errorCodeText)
            // getString gives null for an absent key, and also for a null value stored by
            // buildErrorIntent; in either case the row is hidden.
            extras?.getString("extra.message")?.let { binding.messageText.text = it } ?: ViewHelpers.setGone(binding.messageText)
            extras?.getString("extra.sub.message")?.let { binding.subMessageText.text = it } ?: ViewHelpers.setGone(binding.subMessageText)
        }
    }

    /**
     * This factory never sets "extra.title", so pages opened through it always show the localized
     * default title.
     */
    companion object {
        /** The error page for errorCode, with its message and sub-message. */
        @JvmStatic
        fun buildErrorIntent(context: Context, errorCode: Int, message: String?, subMessage: String?): Intent =
            Intent(context, NotFoundActivity::class.java)
                .putExtra("extra.error.code", errorCode)
                .putExtra("extra.message", message)
                .putExtra("extra.sub.message", subMessage)
    }
}
