/*
 * Builds an entry field with a title from an inflated layout and fails at once when either view is
 * missing. It keeps both views in binding, with the edit text first and the title second. Init
 * applies the styled title key, single-line mode and a localised hint, and editText and text read
 * the field back.
 */
package eu.galdarex.bgrouplibrary.views.aftersales

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import ui.attrs.ThemeAttributeIds
import app.callbacks2.BookmarkDaoHolder
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.TextViewFont
import app.util.AppUtils
import app.view.util.getLayoutInflater

class AfterSalesFreeText(context: Context, attr: AttributeSet?) : LinearLayout(context, attr, 0) {

    private val binding: BookmarkDaoHolder

    init {
        val view = getLayoutInflater()
            .inflate(R.layout.view_after_sales_free_text, this, false)


        addView(view)

        val group = view as LinearLayout
        // The text is looked up before the title, so when both are missing the exception names the
        // edit text.
        val text  = AppUtils.findViewByIdRecursive(view, R.id.et_entered_text) as AppCompatEditText?
        val title = AppUtils.findViewByIdRecursive(view, R.id.bgroup_textview_title) as TextViewFont?

        if (text == null || title == null) {
            val missing = if (text == null) R.id.et_entered_text else R.id.bgroup_textview_title
            throw NullPointerException("Missing required view with ID: ${view.getResources().getResourceName(missing)}")
        }
        // Unlike AfterSalesDateText, the edit text is first here; editText, text and
        // setTitleTextKey cast according to this order.
        binding = BookmarkDaoHolder(group, text, title, 16)

        val styles = context.theme.obtainStyledAttributes(attr, ThemeAttributeIds.afterSalesTextAttrs, 0, 0)

        setTitleTextKey(styles.getString(2))

        if (styles.getBoolean(1, false))
            text.setSingleLine()

        // The hint is read before recycle because the TypedArray can no longer be used afterwards.
        // It is localised only once styles has been released.
        val hint = styles.getString(0)
        styles.recycle()
        if (hint != null)
            text.hint = LocalizationManager.localize(hint).toString()
    }

    val editText: EditText get() = binding.first as AppCompatEditText

    /**
     * The value is computed on every read, so it reflects the current input and is an empty string
     * when nothing has been typed.
     */
    val text: String get() = (binding.first as AppCompatEditText).text.toString()

    fun setTitleTextKey(semanticTitleTextKey: String?) {
        if (semanticTitleTextKey != null) {
            (binding.second as TextViewFont).setTextByKey(semanticTitleTextKey)
        }
    }
}
