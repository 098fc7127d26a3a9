/*
 * A TabLayout used as a paging indicator, with its selected-tab underline drawable removed when
 * constructed.
 */
package eu.galdarex.bgrouplibrary.views.productdetail

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout

class ViewPagerIndicator(context: Context, set: AttributeSet?) : TabLayout(context, set) {
    init {
        setSelectedTabIndicator(null)
    }
}
