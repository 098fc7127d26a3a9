/*
 * Lists customers with their article lists, using view type 101 for CustomerArticleListItem rows
 * and the superclass for everything else. Binding fills each row from the wrapped
 * CustomerArticleList and rounds the corners of the first and last rows. It also reports, through
 * onTransferTimeUp, customers whose time after transfer has run out. Clicks on a row reach
 * onDetailsClick through CustomerListViewHolder.
 */
package adapters

import eu.galdarex.bgrouplibrary.R

import android.view.LayoutInflater
import android.view.ViewGroup
import app.config2.CustomerTSSListCallback
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import app.list.ListItemAdapter
import recycler.BaseViewHolder

class CustomerListAdapter : ListItemAdapter() {

    var onDetailsClick: CustomerTSSListCallback? = null
    var onTransferTimeUp: CustomerTSSListCallback? = null

    override fun getItemViewType(position: Int): Int {
        val item = items[position]

        return when {
            item is CustomerArticleListItem -> {
                101
            }
            else -> super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is CustomerListViewHolder -> {
                val item = items[position] as CustomerArticleListItem
                holder.item = item

                val customerArticleList = item.customerArticleList

                holder.binding.title.text = customerArticleList.customer.name
                // The status word is localized first and then inserted into the status info text,
                // so the footer is built from two localization keys.
                holder.binding.footer.text = LocalizationManager.localizeWithArgs(
                    "tss_mode_article_list_status_info",
                    LocalizationManager.localize(
                        if (customerArticleList.customer.transferred) {
                            "tss_mode_article_list_status_transferred_title"
                        } else {
                            "tss_mode_article_list_status_not_transferred_title"
                        }
                    ).toString()
                ).toString()
                holder.binding.caption.text = LocalizationManager.localizeWithArgs(
                    "tss_mode_article_list_product_count",
                    customerArticleList.articles.size
                ).toString()
                // updatedDate is printed with the holder's dd.MM.yy HH:mm formatter.
                holder.binding.subtitle.text =
                    customerArticleList.customer.updatedDate.let { updatedDate ->
                        holder.dateFormatter.print(updatedDate)
                    }
                // Only the first row gets topRight and only the last row gets bottomLeft. A list
                // with a single row gives that row both.
                holder.binding.root.run {
                    topRight = holder.bindingAdapterPosition == 0
                    bottomLeft = holder.bindingAdapterPosition == holder.adapter.items.size - 1
                }
                // This check runs on every bind. The callback can therefore fire again for the
                // same customer each time its row is rebound or scrolled back into view.
                if (
                    customerArticleList.customer.transferred &&
                    customerArticleList.customer.transferredDate != null &&
                    customerArticleList.customer.isTimeUpAfterTransfer()
                ) {
                    // Only the customer id is passed, and what to do with it is left to the
                    // callback's owner.
                    holder.adapter.onTransferTimeUp?.invoke(customerArticleList.customer.id)
                }
            }
            else -> {
                super.onBindViewHolder(holder, position)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder =
        when (viewType) {
            101 -> {
                CustomerListViewHolder(
                    this,
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.view_customer_article_list, parent, false)
                )
            }
            else -> {
                super.onCreateViewHolder(parent, viewType)
            }
        }

    /**
     * Load failures are ignored.
     */
    override fun onLoadFailed(message: String) {}
}
