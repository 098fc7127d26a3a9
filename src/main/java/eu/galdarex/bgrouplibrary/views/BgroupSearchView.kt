/*
 * A search view that colors its built-in query text, hint and icons from XML attributes and can
 * submit the query from the keyboard action. The searchOnEnter flag read in init decides whether
 * setOnQueryTextListener also hooks into the query field.
 */
package eu.galdarex.bgrouplibrary.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import eu.galdarex.bgrouplibrary.R
import ui.attrs.ThemeAttributeIds

class BgroupSearchView(context: Context, attrs: AttributeSet?) : SearchView(context, attrs) {

    private val queryEditText: EditText
    private val searchOnEnter: Boolean

    override fun setOnQueryTextListener(listener: SearchView.OnQueryTextListener?) {
        super.setOnQueryTextListener(listener)
        if (searchOnEnter)
            // Any editor action, whatever its id, submits the current query, and with no listener
            // it returns false so the action stays unhandled. Setting this replaces any editor
            // action listener already on the field.
            queryEditText.setOnEditorActionListener { _, _, _ ->
                listener?.onQueryTextSubmit(query.toString()) ?: false
            }
    }

    companion object {
        const val DEFAULT_TEXT_COLOR = 0
    }

    init {
        val actionCloseButton = findViewById<ImageView>(R.id.search_close_btn)
        val actionSearchButton = findViewById<ImageView>(R.id.search_mag_icon)
        queryEditText = findViewById<EditText>(R.id.search_src_text)
        val a = context.theme.obtainStyledAttributes(attrs, ThemeAttributeIds.attrIdsC, 0, 0)
        // Defaults are white text and icons, a hint_grey hint, and no submit on enter (index 1).
        val textColor = a.getColor(0,
                ContextCompat.getColor(context, R.color.white))
        val hintColor = a.getColor(2,
                ContextCompat.getColor(context, R.color.hint_grey))
        val iconsColor = a.getColor(3,
                ContextCompat.getColor(context, R.color.white))
        queryEditText.setTextColor(textColor)
        queryEditText.setHintTextColor(hintColor)
        val colorStateList = ColorStateList.valueOf(iconsColor)
        actionCloseButton.imageTintList = colorStateList
        actionSearchButton.imageTintList = colorStateList
        searchOnEnter = a.getBoolean(1, false)
        a.recycle()
    }
}
