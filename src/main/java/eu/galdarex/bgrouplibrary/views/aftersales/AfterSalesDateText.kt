/*
 * Builds a titled text row from an inflated layout and checks that its icon, title and text views
 * exist. It keeps the title and text in binding, where later calls reach them as first and second.
 * Styled attributes set the title's localisation key and single-line mode once, in init. After
 * that, setText and setOnClickListeners act only on the stored views.
 */
package eu.galdarex.bgrouplibrary.views.aftersales

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import ui.attrs.ThemeAttributeIds
import app.callbacks2.BookmarkDaoHolder
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.views.TextViewFont
import app.util.AppUtils
import app.view.util.getLayoutInflater

class AfterSalesDateText(context: Context, attr: AttributeSet?) : ConstraintLayout(context, attr, 0) {

    private val binding: BookmarkDaoHolder

    init {
        val view = getLayoutInflater()
                .inflate(R.layout.view_after_sales_date_text, this, false)

        addView(view)

        // The cast assumes the layout root is a ConstraintLayout; any other root fails here with a
        // ClassCastException.
        val group = view as ConstraintLayout
        val icon  = AppUtils.findViewByIdRecursive(view, R.id.information_icon) as AppCompatImageView?
        val title = AppUtils.findViewByIdRecursive(view, R.id.bgroup_textview_title) as TextViewFont?
        val text  = AppUtils.findViewByIdRecursive(view, R.id.text) as AppCompatTextView?

        if (icon == null || title == null || text == null) {
            // Only the first missing view is named in the exception: the icon is checked before
            // the title, and the title before the text.
            val missing = when {
                icon  == null -> R.id.information_icon
                title == null -> R.id.bgroup_textview_title
                else          -> R.id.text
            }
            throw NullPointerException("Missing required view with ID: ${view.getResources().getResourceName(missing)}")
        }
        // The order matters: the title is first and the text second, and the casts in the methods
        // below rely on that.
        binding = BookmarkDaoHolder(group, title, text, 15)

        // Attributes are read by index into afterSalesTextAttrs: index 2 is the title key and
        // index 1 is the single-line flag.
        val styles = context.theme.obtainStyledAttributes(attr, ThemeAttributeIds.afterSalesTextAttrs, 0, 0)

        // When the attribute is absent, getString gives null and the title keeps its layout text.
        setTitleTextKey(styles.getString(2))

        // The default is false, so the text may wrap unless the attribute turns single-line on.
        if (styles.getBoolean(1, false))
            text.setSingleLine()

        styles.recycle()
    }

    private fun setTitleTextKey(semanticTitleTextKey: String?) {
        if (semanticTitleTextKey != null) {
            (binding.first as TextViewFont).setTextByKey(semanticTitleTextKey)
        }
    }

    /**
     * The icon gets no listener; only the title and the text react to clicks.
     */
    fun setOnClickListeners(listener: OnClickListener) {
        (binding.first as TextViewFont).setOnClickListener(listener)
        (binding.second as AppCompatTextView).setOnClickListener(listener)
    }

    fun setText(text: String) {
        (binding.second as AppCompatTextView).text = text
    }
}
