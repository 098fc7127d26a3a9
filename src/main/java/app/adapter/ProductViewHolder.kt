/*
 * Binds a ProductItem into a list row. It writes the article number and title, then loads the
 * preview picture into the thumbnail through a Glide RequestManager taken from the row's context.
 * Each view is found lazily through ProductViewLookup on first use and then kept for later binds.
 */
package app.adapter

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.image2.RetrieverProvider
import recycler.BaseViewHolder
import util.StringUtils
import com.bumptech.glide.RequestManager
import com.bumptech.glide.manager.RequestManagerRetriever
import eu.galdarex.bgrouplibrary.views.ThumbnailView

open class ProductViewHolder(itemView: View?) : BaseViewHolder(itemView) {
    private val articleNumberView = lazy(ProductViewLookup(this, 2))
    private val titleView = lazy(ProductViewLookup(this, 1))
    private val thumbnailView = lazy(ProductViewLookup(this, 0))

    fun bind(item: ProductItem) {
        val product = item.product
        // A null product leaves the views as a previous bind left them.
        product?.let {
            (articleNumberView.value as AppCompatTextView).text = it.articleNumberDisplay
            (titleView.value as AppCompatTextView).text = it.articleTitle
            val thumbnail = thumbnailView.value as ThumbnailView
            val retriever: Lazy<RequestManagerRetriever> = lazy(RetrieverProvider)
            val context: Context = itemView.context
            val manager: RequestManager = retriever.value.get(context)
            // A missing preview picture passes a null source to loadUrl.
            thumbnail.loadUrl(manager, it.previewPicture?.let { url ->
                StringUtils.toSourceString(url)
            })
        }
    }
}
