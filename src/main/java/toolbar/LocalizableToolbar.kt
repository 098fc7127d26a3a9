package toolbar

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import app.ui4.ToolbarActivity
import eu.galdarex.bgrouplibrary.data.LocalizedString
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import localizable.KeyedTextView
import localizable.LocalizableView

/**
 * Toolbar whose title is a label showing the text stored under [localizationKey].
 */
open class LocalizableToolbar(context: Context, attrs: AttributeSet?) : Toolbar(context, attrs), LocalizableView, KeyedTextView {

    var localizationKey: String? = null

    val label: AppCompatTextView = AppCompatTextView(context).also { addView(it) }

    /** The text appearance style of the label. */
    var textAppearance: Int = 0
        set(value) {
            field = value
            label.setTextAppearance(value)
        }

    override fun setKey(key: String?) {
        localizationKey = key
    }

    fun setTextByKey(key: String?) {
        if (!key.isNullOrBlank()) setText(LocalizationManager.localize(key))
    }

    override fun setText(text: CharSequence?) {
        label.text = text
    }

    override fun setText(text: LocalizedString) {
        setText(text.toString())
    }

    /**
     * A screen that hides the bar's own title and whose layout gives the label no key (one layout for
     * several screens, or a title that depends on the screen's data) shows its screen title here.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        var host: Context? = context
        while (host is ContextWrapper && host !is Activity) host = host.baseContext
        val screen = host as? ToolbarActivity ?: return
        val bar = screen.supportActionBar ?: return
        if (localizationKey.isNullOrBlank() && bar.displayOptions and ActionBar.DISPLAY_SHOW_TITLE == 0) {
            label.text = screen.screenTitle
        }
    }

    override fun getApplicationContext(): Context = context.applicationContext

    override fun refreshLocalization() {
        setTextByKey(localizationKey)
    }

    override fun updateLocale(countryCode: String, languageCode: String) {
        if (!localizationKey.isNullOrBlank()) {
            LocalizationManager.setCachedLocalizedText(this, localizationKey, countryCode, languageCode)
        }
    }
}
