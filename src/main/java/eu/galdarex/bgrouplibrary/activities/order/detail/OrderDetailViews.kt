package eu.galdarex.bgrouplibrary.activities.order.detail

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import eu.galdarex.bgrouplibrary.views.AdvancedToolbar

/**
 * The views of the order detail screen that OrderDetailActivity looks up in its layout.
 */
class OrderDetailViews(
    val rootLayout: ViewGroup,
    val recyclerView: RecyclerView,
    val toolbar: AdvancedToolbar,
    val swipeRefreshLayout: SwipeRefreshLayout,
    val appBarLayout: AppBarLayout,
    val emptyView: View,
    val loadingView: View
)
