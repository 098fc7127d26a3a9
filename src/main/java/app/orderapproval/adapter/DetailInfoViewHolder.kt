/*
 * A holder for the order info section. It takes its title, subtitle, order type and divider views
 * from the resolved layout, and shows the info entries in a nested vertical list backed by the
 * given ItemAdapter.
 */
package app.orderapproval.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core3.ComponentResolver
import recycler.BaseViewHolder
import app.ui4.ItemAdapter

class DetailInfoViewHolder(val adapter: ItemAdapter, resolver: ComponentResolver) : BaseViewHolder(resolver.root as FrameLayout) {

    val titleView = resolver.title as TextView
    val subtitleView = resolver.subTitle as TextView
    val typeView = resolver.orderType as TextView
    val dividerView = resolver.divider as View

    /**
     * The nested list is wired once here, so binding only needs to hand new entries to the
     * adapter.
     */
    init {
        (resolver.entryList as RecyclerView).also {
            it.layoutManager = LinearLayoutManager((resolver.root as FrameLayout).context)
            it.adapter = adapter
        }
    }
}
