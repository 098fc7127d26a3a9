package eu.galdarex.bgrouplibrary.fragments

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.addresses.adapter.BaseItemViewHolder
import app.addresses.adapter.ItemAdapter
import app.addresses.adapter.ItemListener
import app.cart.checkout.LoadMode
import app.cart.helpers.bindProductItem
import app.listeners.ActionClickListener
import app.ui6.ProgressViews
import app.view.util.ViewHelpers
import com.bumptech.glide.Glide
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.product.data.ReferenceData
import eu.galdarex.bgrouplibrary.repository.CompanyRepository
import eu.galdarex.bgrouplibrary.views.PriceProgress
import eu.galdarex.bgrouplibrary.views.TextViewFont
import eu.galdarex.bgrouplibrary.views.ThumbnailView
import recycler.BaseViewHolder

/**
 * The successors offered in place of a product on its page, one cart_replacement_item row each
 * (a ReferenceData whose target is the successor). A tap on the row goes to the item listener; the
 * replace button puts one unit of the successor into the cart through the header fragment. Images
 * follow imageOwner's lifecycle.
 */
class SuccessorReplacementAdapter(
    val fragment: ProductHeaderFragment,
    val imageOwner: Fragment,
    itemListener: ItemListener?
) : ItemAdapter(fragment.context, itemListener) {

    fun setReferences(references: List<*>?) = setItems(references)

    override fun createItemViewHolder(viewGroup: ViewGroup, i: Int): BaseItemViewHolder =
        object : BaseItemViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.cart_replacement_item, viewGroup, false)
        ) {}

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val successor = (items[position] as ReferenceData<*>).target as Product
        val views = ProgressViews(holder.itemView)
        // Only the first row carries the label.
        ViewHelpers.setVisibleOrGone(views.headerLabel.value, position == 0)
        bindProductItem(
            null, null,
            views.thumbnail.value as ThumbnailView?,
            views.nameText.value as TextViewFont?,
            views.codeText.value as TextViewFont?,
            successor,
            Glide.with(imageOwner),
            views.progressBar.value,
            views.priceProgress.value as PriceProgress?,
            views.priceText.value as TextView?,
            CompanyRepository.getInstance(holder.itemView.context).salesCompany,
            fragment.user,
            null,
            LoadMode.PRODUCT,
            null
        )
        views.replaceButton.value.setOnClickListener(
            ActionClickListener(fragment, views.progressBar.value, views.replaceButton.value, successor, 1)
        )
    }
}
