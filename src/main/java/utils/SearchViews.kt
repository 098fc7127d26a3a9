package utils

import android.graphics.Color
import android.widget.EditText
import androidx.appcompat.widget.SearchView

/**
 * Makes a search view that sits on a coloured toolbar readable: white query text and a lighter
 * hint.
 */
fun SearchView.initSearchView() {
    findViewById<EditText>(androidx.appcompat.R.id.search_src_text)?.let {
        it.setTextColor(Color.WHITE)
        it.setHintTextColor(Color.argb(0xB3, 0xFF, 0xFF, 0xFF))
    }
}
