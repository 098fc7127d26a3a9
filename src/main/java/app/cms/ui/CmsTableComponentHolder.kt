/*
 * Variant of the CMS row holder that shows a free-text table instead of the header and component
 * layout. Each bind removes only the table it added earlier, then inflates a fresh table layout.
 * It picks a simple or titled table view by column count. Clicks are turned into a no-op.
 */
package app.cms.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.hybris.mobile.lib.http.utils.a_2
import app.view.util.ViewHelpers.Companion.setVisible
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.cms.CmsComponent
import eu.galdarex.bgrouplibrary.views.TableLayoutBgroup
import eu.galdarex.bgrouplibrary.views.TableLayoutWithTitle
import app.view.util.getLayoutInflater

class CmsTableComponentHolder(view: View) : CmsComponentHolder(view) {
    /**
     * Holds the row added by the last bind, or null, so a rebind removes just that child and
     * leaves the rest of itemView alone.
     */
    private var addedTable: View? = null
    override fun bindComponent(data: CmsItem): Unit = with(data.component.content) {
        val tableData = this?.table?.freeText

        itemView.apply {
            val layoutInflater = getLayoutInflater()
            val root = this as ViewGroup
            addedTable?.let { root.removeView(it) }
            addedTable = null
            (layoutInflater!!.inflate(R.layout.bg_table_cms_item, null) as LinearLayout).apply {
                // With no table data nothing is added, so after a rebind the row holds no table.
                if (tableData != null) {
                    val simpleTableView =
                        findViewById<TableLayoutBgroup>(R.id.simple_table)
                    val tableLayoutWithTitle =
                        findViewById<TableLayoutWithTitle>(R.id.table_with_title)
                    // Tables with more than two columns need the titled layout
                    if (tableData.rows.any { it.cells.size > 2 }) {
                        tableLayoutWithTitle.setSimpleTableData(a_2.C(tableData))
                        setVisible(tableLayoutWithTitle)
                    } else {
                        simpleTableView.setSimpleTableData(a_2.C(tableData))
                        setVisible(simpleTableView)
                    }

                    setVisible(this)
                    root.addView(this)
                    // Recorded only after addView, so the next bind removes exactly this view.
                    addedTable = this
                }
            }
        }
    }

    /**
     * Empty override, so opening a content page from a table row does nothing.
     */
    override fun openContentPage(cmsComponent: CmsComponent?, context: Context) {}
}
