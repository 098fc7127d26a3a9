/*
 * Builds a horizontal, centred row by inflating uc_link_layout into itself, with vertical padding
 * from uc_default_1x_margin and the existing horizontal padding kept.
 */
package app.ui.usercentrics

import eu.galdarex.bgrouplibrary.R
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import com.usercentrics.sdk.ui.components.UCTextView
import ui.theme.PredefinedUiStyles

class UsercentricsLinkLayout(
    context: Context,
) : LinearLayoutCompat(context, null, 0) {
    /**
     * Looked up lazily on first use, so the search runs after init has inflated the layout.
     */
    private val ucLinkText: UCTextView by lazy {
        findViewById(R.id.uc_link_text)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.uc_link_layout, this)

        orientation = HORIZONTAL

        gravity = Gravity.CENTER

        val padding = resources.getDimension(R.dimen.uc_default_1x_margin).toInt()

        setPadding(paddingLeft, padding, paddingRight, padding)
    }

    fun applyTheme(theme: PredefinedUiStyles) {
        ucLinkText.k(theme, false, true)
    }

    fun setLinkText(text: String) {
        ucLinkText.text = text
    }
}
