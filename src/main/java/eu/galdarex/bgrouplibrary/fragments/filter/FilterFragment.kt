/*
 * Base for filter panels: it builds a cut-corner panel around a RecyclerView backed by a
 * FilterAdapter and leaves selection, name filtering and result handling to subclasses.
 * filterGravity picks which top corner is cut and how the close text is aligned; tapping that text
 * calls onClose, which forwards to onCloseListener. Subclasses report results through onSelected
 * with their two type parameters.
 */
package eu.galdarex.bgrouplibrary.fragments.filter

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import binding.FilterBinding
import app.util.AppUtils

import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.fragments.UserAwareFragment
import eu.galdarex.bgrouplibrary.views.CutCornerView
import eu.galdarex.bgrouplibrary.views.TextViewFont

import filter.FilterAdapter
import filter.HierarchyFilterItem

abstract class FilterFragment<T, U> : UserAwareFragment() {

    /**
     * Created on first use and held by the fragment, so the same adapter is reused when the view
     * is created again.
     */
    val filterAdapter: FilterAdapter by lazy { FilterAdapter(this) }

    /**
     * Assigned in onCreateView; reading it earlier throws.
     */
    lateinit var binding: FilterBinding

    /**
     * Optional; onClose does nothing while it is null.
     */
    var onCloseListener: (() -> Unit)? = null

    /**
     * Only START and END change the layout; any other value cuts no corner and aligns the close
     * text to the end.
     */
    open val filterGravity: Int
        get() = Gravity.START

    abstract fun fireSelection(f: HierarchyFilterItem?)

    /**
     * Each required view is looked up in turn, and missingId always holds the ID being sought, so
     * the exception names the first absent one. The root must be a CutCornerView, or the cast
     * throws.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_filter, container, false)
        val root = view as CutCornerView
        var missingId = 2131427924
        val frame = AppUtils.findViewByIdRecursive(view, 2131427924) as FrameLayout?
        if (frame != null) {
            missingId = 2131428473
            val list = AppUtils.findViewByIdRecursive(view, 2131428473) as RecyclerView?
            if (list != null) {
                missingId = 2131428970
                val divider = AppUtils.findViewByIdRecursive(view, 2131428970)
                if (divider != null) {
                    missingId = 2131429235
                    val firstText = AppUtils.findViewByIdRecursive(view, 2131429235) as TextViewFont?
                    if (firstText != null) {
                        missingId = 2131429264
                        val secondText = AppUtils.findViewByIdRecursive(view, 2131429264) as TextViewFont?
                        if (secondText != null) {
                            this.binding = FilterBinding(root, root, frame, list, divider, firstText, secondText)
                            setViewBinding(binding)

                            // The top corner on the side away from the panel's gravity is cut:
                            // START cuts top right, END cuts top left.
                            when (filterGravity) {
                                Gravity.START -> binding.filterContainer.topRight = true
                                Gravity.END -> binding.filterContainer.topLeft = true
                            }

                            val closeTextView = binding.filterWeitere
                            closeTextView.setTextAlignment(if (filterGravity == Gravity.START)
                                View.TEXT_ALIGNMENT_TEXT_START
                            else
                                View.TEXT_ALIGNMENT_TEXT_END)
                            closeTextView.setOnClickListener { onClose() }

                            val recyclerView = binding.filterList
                            recyclerView.setAdapter(filterAdapter)
                            recyclerView.setLayoutManager(LinearLayoutManager(recyclerView.context))

                            return binding.root
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    open fun onClose() {
        onCloseListener?.invoke()
    }

    /**
     * Set by the host; subclasses call it to hand over a chosen pair of values.
     */
    var onSelected: ((T, U) -> Unit)? = null

    /**
     * Subclasses narrow their entries by name; the query may be null.
     */
    abstract fun onNameFilter(query: String?)

    /** Clears the filter's selection; filters without one keep this no-op. */
    open fun clearSelection() {
    }
}
