/*
 * Inflates the hazard pictogram layout into itself and keeps its list and progress bar. The list
 * gets a horizontal image adapter only after setup is called with an activity. Until then,
 * hazardAdapter returns null and the list has no adapter or layout manager.
 */
package eu.galdarex.bgrouplibrary.views.chemical

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.LinearLayout
import app.addresses.adapter.EmptyItemListener
import app.chemical.adapter.HazardImageAdapter
import eu.galdarex.bgrouplibrary.activities.BaseActivity
import app.view.util.getLayoutInflater
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.views.BernerProgressBar

class HazardView (context : Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    lateinit var hazardList: RecyclerView
    private var adapter: HazardImageAdapter? = null
    /** The hazard pictograms' adapter; null until setup ran. */
    val hazardAdapter: HazardImageAdapter? get() = adapter

    private var progressBar: BernerProgressBar

    init {
        // Because attachToRoot is true, inflate returns this view, and the lookups below search
        // the children it just added.
        val view = getLayoutInflater().inflate(R.layout.hazard_pictogram_layout, this, true)
        hazardList = view.findViewById(R.id.hazard_images_container)
        progressBar = view.findViewById(R.id.progress_bar)
    }

    fun setup(activity : BaseActivity) {
        val listener = EmptyItemListener()
        adapter = HazardImageAdapter(activity, listener)
        hazardList.adapter = adapter
        hazardList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }
}
