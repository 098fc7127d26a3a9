package eu.galdarex.bgrouplibrary.tools.behaviors

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import fab.FabHider
import fab.FabScrollShow

import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * Behavior that shows and hides a FAB depending on how far a RecyclerView has been scrolled.
 * To enable it, set the behavior attr in the layout file (app:layout_behavior)
 *  app:layout_behavior="eu.galdarex.bgrouplibrary.tools.behaviors.SearchResultScrollFABBehavior"
 */
class SearchResultScrollFABBehavior @JvmOverloads constructor(
    context: Context? = null,
    attrs: AttributeSet? = null
) : FloatingActionButton.Behavior(context, attrs) {

    /**
     * Running sum of consumed vertical scroll since this behavior was created. Downward scrolls
     * add and upward scrolls subtract.
     */
    internal var scrollDistance = 0

    init {
        // Disables the default auto-hide so that only scrollDistance decides the FAB's visibility.
        isAutoHideEnabled = false
    }

    override fun onNestedScroll(coordinatorLayout: CoordinatorLayout,
                                child: FloatingActionButton,
                                target: View,
                                dxConsumed: Int,
                                dyConsumed: Int,
                                dxUnconsumed: Int,
                                dyUnconsumed: Int,
                                type: Int,
                            consumed: IntArray) {
        super.onNestedScroll(
            coordinatorLayout,
            child,
            target,
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            type,
            consumed
        )

        // Example: scrolls of 600 and 500 give 1100, which shows the FAB. A later scroll of -200
        // gives 900, which hides it again.
        scrollDistance += dyConsumed

        // Show the FAB after 1000 px of scrolling, hide it again when scrolled back near the top
        if(scrollDistance >= 1000 && child.visibility == View.INVISIBLE) {
            // Only an INVISIBLE FAB is shown here, so repeated scroll events don't restart the
            // show call.
            child.show(FabScrollShow(child, target, this))
        }else {
            // The range includes 0 and excludes 1000. A negative distance leaves a visible FAB as it
            // is.
            if ((scrollDistance in 0 until 1000)
                && child.visibility == View.VISIBLE
            ){
                child.hide(FabHider())
            }
        }
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: FloatingActionButton,
        directTargetChild: View,
        target: View,
        nestedScrollAxes: Int,
        type: Int
    ): Boolean {
        // Equality means only purely vertical nested scrolls are accepted. Without this,
        // onNestedScroll would not be called for them.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: FloatingActionButton, dependency: View ): Boolean{
        // Makes the FAB depend on any RecyclerView in the same CoordinatorLayout.
        return dependency is RecyclerView
    }
}
