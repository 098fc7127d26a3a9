/*
 * Renders scanned article rows in a RecyclerView built on ListItemAdapter. getItemViewType tags
 * each ScanEntryItem, onCreateViewHolder inflates the scan row layout for that tag, and
 * onBindViewHolder fills the row according to the entry's resolved state. At all three steps, any
 * other item or holder goes through the superclass. The readOnly flag is read while binding and
 * controls whether the row's edit controls are shown.
 */
package adapters

import eu.galdarex.bgrouplibrary.R

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.manager.RequestManagerRetriever
import androidx.core.content.ContextCompat as ColorUtils
import eu.galdarex.bgrouplibrary.data.db.tss.ResolvedState
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import app.image2.RetrieverProvider
import app.list.ListItemAdapter
import app.address.adapter.CallbackAdapter
import recycler.BaseViewHolder
import app.view.util.ViewHelpers.Companion.createUnsafeLazy
import app.view.util.ViewHelpers.Companion.setVisibleOrGone as showIf

/**
 * Shows ScanEntryItem rows with view type 101 and leaves every other item to ListItemAdapter.
 */
class ArticleListAdapter : ListItemAdapter() {

    /**
     * Read in onBindViewHolder, so a change only affects rows bound afterwards. When true, the
     * menu, reduce and increase controls are hidden.
     */
    var readOnly: Boolean = false
    var itemListener: CallbackAdapter? = null

    override fun getItemViewType(position: Int): Int {
        val item = items[position]

        return when {
            // This value must match the case in onCreateViewHolder. Otherwise a ScanEntryItem
            // would be created and bound by the superclass instead of the scan row.
            item is ScanEntryItem -> {
                101
            }
            else -> super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Only holders created for type 101 are ViewHolder instances. The cast of the item to
        // ScanEntryItem therefore relies on getItemViewType having returned 101 for this position.
        if (holder is ViewHolder) {
            val item = items[position] as ScanEntryItem
            holder.item = item

            item.scanEntryProduct.let { current ->
                when (current.scanEntry.resolvedState) {
                    // Each branch sets the title color again because a recycled holder may still
                    // carry the red it was given for an unknown product.
                    ResolvedState.RESOLVED -> {
                        holder.binding.title.run {
                            // product is nullable, so a resolved entry without a product leaves
                            // the title, the caption and the image source null.
                            text = current.product?.name
                            setTextColor(ColorUtils.getColor(context, R.color.black))
                        }
                        holder.binding.caption.text = current.product?.code
                        holder.binding.thumbnail.run {
                            // The Glide request manager is taken for the item view's context and
                            // passed to loadUrl together with the product image.
                            val requestManager =
                                (createUnsafeLazy(RetrieverProvider).value as RequestManagerRetriever)
                                    .get(holder.itemView.context)
                            loadUrl(requestManager, current.product?.image)
                        }
                    }
                    // Unresolved and unknown entries both show the EAN code in the caption and a
                    // placeholder thumbnail. Only the title text and its color differ.
                    ResolvedState.UNRESOLVED -> {
                        holder.binding.title.run {
                            text =
                                LocalizationManager.localize("tss_mode_article_list_detail_unresolved_subtitle").toString()
                            setTextColor(ColorUtils.getColor(context, R.color.black))
                        }
                        holder.binding.caption.text = LocalizationManager.localizeWithArgs(
                            "tss_mode_article_list_detail_unresolved_title",
                            current.scanEntry.eanCode
                        ).toString()
                        holder.binding.thumbnail.run {
                            showDrawable(
                                getPlaceholderDrawable(
                                    context
                                )
                            )
                        }
                    }
                    ResolvedState.UNKNOWN_PRODUCT -> {
                        holder.binding.title.run {
                            text =
                                LocalizationManager.localizeWithArgs("scanner_code_not_found", current.scanEntry.eanCode).toString()
                            // Red marks a scanned code for which no product was found.
                            setTextColor(ColorUtils.getColor(context, R.color.red))
                        }
                        holder.binding.caption.text = LocalizationManager.localizeWithArgs(
                            "tss_mode_article_list_detail_unresolved_title",
                            current.scanEntry.eanCode
                        ).toString()
                        holder.binding.thumbnail.run {
                            showDrawable(
                                getPlaceholderDrawable(
                                    context
                                )
                            )
                        }
                    }
                    else -> {}
                }

                // This is set after the state switch, so rows in every state show the scanned
                // amount, including states without a branch.
                holder.binding.quantity.text = current.scanEntry.amount.toString()
            }

            // All three edit controls follow one flag and are shown only while readOnly is false.
            showIf(holder.binding.menu, !holder.adapter.readOnly)
            showIf(holder.binding.reduce, !holder.adapter.readOnly)
            showIf(holder.binding.increase, !holder.adapter.readOnly)
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {
        val holder =
            when (viewType) {
                101 -> {
                    // Inflated with attachToRoot set to false, because the RecyclerView adds the
                    // row view to the parent itself.
                    ViewHolder(
                        this,
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.view_article_list_scan, parent, false)
                    )
                }
                else -> {
                    super.onCreateViewHolder(parent, viewType)
                }
            }
        return holder
    }

    /**
     * Load failures are ignored and no message is shown.
     */
    override fun onLoadFailed(message: String) {}
}
