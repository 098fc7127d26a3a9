/*
 * Shows one password rule as an icon plus a localized label, and marks the rule as met or unmet
 * for a given password. The constructor inflates the row layout, adds it as a child, loads the
 * label through LocalizationManager and reads the rule's regex from the styled attributes.
 * validate then matches a password against that regex, stores the result in valid and swaps the
 * icon. The label follows the stored key when the language changes or a refresh is requested.
 */
package eu.galdarex.bgrouplibrary.views.password

import localization.Localizable

import app.callbacks2.BookmarkDaoHolder

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.LocalizedString
import eu.galdarex.bgrouplibrary.tools.LocalizationManager

import text.StringUtils

import ui.attrs.ThemeAttributeIds

import java.util.regex.Pattern

class PasswordValidationRow(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs), Localizable {

    @JvmField
    val binding: BookmarkDaoHolder

    /**
     * Result of the most recent validate call; it stays false until validate has run at least
     * once.
     */
    @JvmField
    var valid: Boolean = false
    /**
     * The regex is read from attributes in the constructor; when the pattern is empty, only the
     * empty password counts as valid.
     */
    @JvmField
    var pattern: String
    @JvmField
    var key: String? = null

    override fun setText(text: CharSequence) {
        binding.text.setText(text)
    }

    override fun setText(text: LocalizedString) {
        setText(text.toString())
    }

    /**
     * Uses matches(), so the regex must cover the whole password: with pattern \d+, "123" passes
     * and "a1" fails. The pattern is compiled again on every call.
     */
    fun validate(enteredPassword: String) {
        val p = Pattern.compile(pattern)
        val valid = p.matcher(enteredPassword).matches()
        setValid(valid)
    }

    private fun setValid(valid: Boolean) {
        this.valid = valid
        val resource = if (this.valid) R.drawable.ic_password_check else R.drawable.ic_password_uncheck
        binding.icon.setImageDrawable(resources.getDrawable(resource, null))
    }

    /**
     * Rebuilds the label from the stored key with the given format arguments, then invalidates so
     * the row redraws.
     */
    fun setFormatArgs(args: Array<Any?>) {
        setText(LocalizationManager.localizeWithArgs(key, *args).toString())
        invalidate()
    }

    override fun setKey(key: String) {
        this.key = key
        setTextByKey(key)
    }

    fun setTextByKey(key: String?) {
        LocalizationManager.setLocalizedText(this, key)
    }

    /**
     * Rows without a key keep their current text when the language changes.
     */
    override fun onLanguageChanged(key: String, text: String) {
        if (StringUtils.isNotEmpty(this.key)) {
            LocalizationManager.setCachedLocalizedText(this, this.key, key, text)
        }
    }

    override fun refreshText() {
        if (StringUtils.isNotEmpty(this.key)) {
            setTextByKey(this.key)
        }
    }

    override fun getApplicationContext(): Context {
        return context.applicationContext
    }

    init {

        val inflated = LayoutInflater.from(context).inflate(R.layout.password_check_row, null, false)
        val digitIcon = ViewBindings.findChildViewById<ImageView>(inflated, R.id.digitIcon)
            ?: throw NullPointerException("Missing required view with ID: " + inflated.resources.getResourceName(R.id.digitIcon))
        val digitText = ViewBindings.findChildViewById<TextView>(inflated, R.id.digitText)
            ?: throw NullPointerException("Missing required view with ID: " + inflated.resources.getResourceName(R.id.digitText))
        val concatView = inflated as LinearLayout
        binding = BookmarkDaoHolder(concatView, digitIcon, digitText, 14)

        pattern = ""
        addView(concatView)
        LocalizationManager.initFromAttributes(this, attrs)
        setTextByKey(key)
        // The validation pattern is the first attribute of the styled set; missing means empty
        val typedArray = context.theme.obtainStyledAttributes(attrs, ThemeAttributeIds.passwordValidationRowAttrs, 0, 0)
        pattern = typedArray.getString(0) ?: ""
        typedArray.recycle()
    }
}
