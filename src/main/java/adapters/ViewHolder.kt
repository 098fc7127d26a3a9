/*
 * Keeps the bound ScanEntryItem and the adapter along with the row's view; the binding is created
 * on first access, not when the holder is built.
 */
package adapters

import android.view.View
import app.view.util.ViewHelpers.Companion.createUnsafeLazy
import eu.galdarex.bgrouplibrary.databinding.ViewArticleListScanBinding
import recycler.BaseViewHolder

/** Holds a scanned-article row of ArticleListAdapter. */
class ViewHolder(val adapter: ArticleListAdapter, view: View) : BaseViewHolder(view) {

    var item: ScanEntryItem? = null

    val binding: ViewArticleListScanBinding by createUnsafeLazy { ViewArticleListScanBinding.bind(view) }
}
