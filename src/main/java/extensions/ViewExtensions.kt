package extensions

import android.view.View
import com.google.android.material.tabs.TabLayout

/** Hides the view but keeps its place in the layout. */
fun View.hide() {
    visibility = View.INVISIBLE
}

/** The tab row shows only when there is more than one page to choose from. */
fun TabLayout.setupTabs(hasSecondPage: Boolean) {
    visibility = if (hasSecondPage) View.VISIBLE else View.GONE
}
