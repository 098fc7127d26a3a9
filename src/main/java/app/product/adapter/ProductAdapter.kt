/*
 * Shows CartEntry items, each a product with a quantity, in two kinds of holder, and uses the
 * quantity as the view type. getItemViewType returns the quantity. createItemViewHolder maps 11 to
 * one row layout, 12 to the compact layout and every other value to a second row layout, and
 * onBindViewHolder fills whichever holder came back. wrapProducts builds such lists with one
 * shared quantity, so that quantity decides how every item of the list is laid out. Row holders
 * bind themselves through bindProduct, while compact holders are filled field by field here.
 */
package app.product.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.legacy.widget.Space
import app.addresses.adapter.BaseItemViewHolder
import app.addresses.adapter.GlideFragmentBase
import app.addresses.adapter.ItemListener
import account.NetPriceConfig
import androidx.viewbinding.ViewBindings
import eu.galdarex.bgrouplibrary.data.company.SalesCompany
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.views.BrandView
import eu.galdarex.bgrouplibrary.views.EnvironmentalGroupView
import eu.galdarex.bgrouplibrary.views.ImageViewAbo
import eu.galdarex.bgrouplibrary.views.PriceProgress
import eu.galdarex.bgrouplibrary.views.StoererGroupView
import eu.galdarex.bgrouplibrary.views.TextViewFont
import eu.galdarex.bgrouplibrary.views.ThumbnailView
import util.ListUtils
import recycler.BaseViewHolder
import text.StringUtils
import java.text.MessageFormat

/**
 * Adapter für Produktlisten mit Listener
 */
class ProductAdapter(
    fragment: Fragment,
    listener: ItemListener,
    private val salesCompany: SalesCompany,
    private val user: User
) :
    GlideFragmentBase(fragment, listener) {
    companion object {
        const val UNUSED_ZERO = 0
        @JvmStatic
        fun wrapProducts(quantity: Int, products: List<Product?>?): ArrayList<CartEntry?> {
            val result = ArrayList<CartEntry?>()
            if (products != null) {
                for (product in products) {
                    result.add(CartEntry(product, quantity))
                }
            }
            return result
        }
    }

    /**
     * Der im Eintrag gespeicherte Wert wird als ViewType behandelt
     *
     * @param position position of the item
     * @return quantity as view type
     */
    override fun getItemViewType(position: Int): Int {
        // Fails with a ClassCastException when an item is not a CartEntry. The returned value is
        // the raw quantity, so a quantity other than 11 or 12, such as 1, still gets a row holder
        // from the last branch of createItemViewHolder.
        return (items[position] as CartEntry).quantity
    }

    /**
     * Only ProductRowViewHolder and ProductCompactViewHolder are bound here. Any other
     * BaseItemViewHolder is left as it was.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Any holder that is not a BaseItemViewHolder fails this cast before the type checks run.
        val ihl = holder as BaseItemViewHolder
        if (ihl is ProductRowViewHolder) {
            // Row holders do their own binding, and requestManager must be non-null here.
            ihl.bindProduct(requestManager!!, getItem(position) as CartEntry, salesCompany, user)
        } else if (ihl is ProductCompactViewHolder) {
            val productEntry = getItem(position) as CartEntry
            val product = productEntry.product
            // Compact entries must carry a product. Both holder fields receive the product code.
            ihl.imageUrl = product!!.code
            ihl.thumbnailUrl = product.code
            // This is null when the product has no preview image, and it is used only when the
            // images branch is not taken.
            val imageUrl = product.previewImage?.url
            // Images are tried in this order: the first image of the list, then the preview URL,
            // then a fixed drawable. For example, if the first image in the list has an empty
            // mediumUrl, that image's url is loaded instead.
            if (ListUtils.isNotEmpty(product.images)) {
                MessageFormat.format("images found for {0}", product.code)
                val primaryImage = product.firstImage
                val thumbnailUrl =
                    if (primaryImage != null) if (StringUtils.isNotEmpty(primaryImage.mediumUrl)) primaryImage.mediumUrl else primaryImage.url else null
                ihl.thumbnail.loadUrl(requestManager, thumbnailUrl)
            } else if (StringUtils.isNotBlank(imageUrl)) {
                MessageFormat.format("url found for {0}", product.code)
                ihl.thumbnail.loadUrl(requestManager, imageUrl)
            } else {
                MessageFormat.format("no image found for {0}", product.code)
                // The fallback drawable is set directly on the thumbnail, without going through
                // the request manager.
                ihl.thumbnail.setImageResource(2131231297)
            }
            // The remaining views are set on every bind, whichever image branch ran.
            ihl.badgeImage.updateForProduct(product)
            ihl.brandView.loadBrandLogo(requestManager, product)
            ihl.storerGroup.bindProduct(product)
            ihl.textView.text = product.title
            // Tax display depends on the item view's context and the net-price flag comes from
            // NetPriceConfig. Both are passed to the price view before it starts loading.
            val showTax = PriceProgress.shouldShowPriceToggle(ihl.itemView.context)
            ihl.priceView.setShowTax(showTax)
            val netPrice = NetPriceConfig.isNetPriceActive()
            // The holder is handed to postPriceLoad together with the company, user, product and
            // net-price flag.
            ihl.priceView.postPriceLoad(salesCompany, user, product, ihl, netPrice)
        }
    }

    /**
     * Inflates one of three layouts chosen by view type, which is the entry quantity. Before
     * creating a holder, it checks that every required child view exists.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder {
        if (viewType == 11) {
            // attachToRoot is false because RecyclerView attaches the item view itself. Passing
            // the parent still gives the view its layout params.
            val constraintLayout = LayoutInflater.from(parent.context).inflate(2131624387, parent, false)
            // Each lookup below only checks that the child is present. A missing child throws a
            // NullPointerException naming the resource, so a broken layout fails here when the
            // holder is created rather than later during binding.
            val spacer: Space? =
                ViewBindings.findChildViewById(constraintLayout, 2131427510)
            if (spacer == null) throw NullPointerException(
                "Missing required view with ID: " +
                        constraintLayout.resources.getResourceName(2131427510)
            )
            val environmentalGroup: EnvironmentalGroupView? =
                ViewBindings.findChildViewById(constraintLayout, 2131427815)
            if (environmentalGroup == null) throw NullPointerException(
                "Missing required view with ID: " +
                        constraintLayout.resources.getResourceName(2131427815)
            )
            val anchorView: View? =
                ViewBindings.findChildViewById(constraintLayout, 2131428288)
            if (anchorView == null) throw NullPointerException(
                "Missing required view with ID: " +
                        constraintLayout.resources.getResourceName(2131428288)
            )
            val brandView: BrandView? =
                ViewBindings.findChildViewById(constraintLayout, 2131428699)
            if (brandView == null) throw NullPointerException(
                "Missing required view with ID: " +
                        constraintLayout.resources.getResourceName(2131428699)
            )
            val thumbnailView: ThumbnailView? =
                ViewBindings.findChildViewById(constraintLayout, 2131428700)
            if (thumbnailView == null) throw NullPointerException(
                "Missing required view with ID: " +
                        constraintLayout.resources.getResourceName(2131428700)
            )
            val priceView: PriceProgress? =
                ViewBindings.findChildViewById(constraintLayout, 2131428701)
            if (priceView == null) throw NullPointerException(
                "Missing required view with ID: " +
                        constraintLayout.resources.getResourceName(2131428701)
            )
            val aboImage: ImageViewAbo? =
                ViewBindings.findChildViewById(constraintLayout, 2131428702)
            if (aboImage == null) throw NullPointerException(
                "Missing required view with ID: " +
                        constraintLayout.resources.getResourceName(2131428702)
            )
            val firstText: TextViewFont? =
                ViewBindings.findChildViewById(constraintLayout, 2131428703)
            if (firstText == null) throw NullPointerException(
                "Missing required view with ID: " +
                        constraintLayout.resources.getResourceName(2131428703)
            )
            val secondText: TextViewFont? =
                ViewBindings.findChildViewById(constraintLayout, 2131428704)
            if (secondText == null) throw NullPointerException(
                "Missing required view with ID: " +
                        constraintLayout.resources.getResourceName(2131428704)
            )
            // The same storer-group ID is also required in the compact layout and in the fallback
            // row layout.
            val storerGroupView: StoererGroupView? =
                ViewBindings.findChildViewById(constraintLayout, 2131429081)
            if (storerGroupView == null) throw NullPointerException(
                "Missing required view with ID: " +
                        constraintLayout.resources.getResourceName(2131429081)
            )
            // Only the root view is passed to the holder, and the children looked up above are not
            // passed on.
            return ProductRowViewHolder(constraintLayout as ConstraintLayout)
        }
        // Quantity 12 selects the compact layout. Its holder fields are assigned here instead of
        // inside the holder.
        if (viewType == 12) {
            val constraintLayout = LayoutInflater.from(parent.context).inflate(2131624389, parent, false)
            // These are the same presence checks as for the row layout, applied to this layout's
            // six child IDs.
            val brandImage: BrandView? =
                ViewBindings.findChildViewById(constraintLayout, 2131427516)
            if (brandImage == null) throw NullPointerException(
                "Missing required view with ID: " +
                        constraintLayout.resources.getResourceName(2131427516)
            )
            val thumbnail: ThumbnailView? =
                ViewBindings.findChildViewById(constraintLayout, 2131428416)
            if (thumbnail == null) throw NullPointerException(
                "Missing required view with ID: " +
                        constraintLayout.resources.getResourceName(2131428416)
            )
            val productBadge: ImageViewAbo? =
                ViewBindings.findChildViewById(constraintLayout, 2131429080)
            if (productBadge == null) throw NullPointerException(
                "Missing required view with ID: " +
                        constraintLayout.resources.getResourceName(2131429080)
            )
            val storerGroupView: StoererGroupView? =
                ViewBindings.findChildViewById(constraintLayout, 2131429081)
            if (storerGroupView == null) throw NullPointerException(
                "Missing required view with ID: " +
                        constraintLayout.resources.getResourceName(2131429081)
            )
            val priceLoadView: PriceProgress? =
                ViewBindings.findChildViewById(constraintLayout, 2131429327)
            if (priceLoadView == null) throw NullPointerException(
                "Missing required view with ID: " +
                        constraintLayout.resources.getResourceName(2131429327)
            )
            val titleView: TextViewFont? =
                ViewBindings.findChildViewById(constraintLayout, 2131429369)
            if (titleView == null) throw NullPointerException(
                "Missing required view with ID: " +
                        constraintLayout.resources.getResourceName(2131429369)
            )
            // A root that is not a ConstraintLayout throws a ClassCastException here.
            val thumbView = constraintLayout as ConstraintLayout
            val result: ProductCompactViewHolder = ProductCompactViewHolder(thumbView)
            // These findViewById calls reuse the IDs checked above, so each holder field gets a
            // view that is known to exist.
            result.thumbnail = thumbView.findViewById(2131428416)
            result.badgeImage = thumbView.findViewById(2131429080)
            result.brandView = thumbView.findViewById(2131427516)
            result.textView = thumbView.findViewById(2131429369)
            result.priceView = thumbView.findViewById(2131429327)
            // The storer group is kept in a local variable so the price view can be wired to its
            // storer view below.
            val storerGroup: StoererGroupView =
                thumbView.findViewById(2131429081)
            result.storerGroup = storerGroup
            // The price view's storerView is the one inside the storer group. The storer group must
            // be looked up before this assignment.
            result.priceView.storerView = storerGroup.storerView
            return result
        }
        // Every other view type, including quantities such as 0 or 1, falls through to this row
        // layout. It checks the same ten child IDs as the branch for view type 11.
        val constraintLayout = LayoutInflater.from(parent.context).inflate(2131624388, parent, false)
        // These checks are a separate list from the one in the branch for view type 11, so a child
        // added to or removed from that list is not reflected here.
        val spacer: Space? =
            ViewBindings.findChildViewById(constraintLayout, 2131427510)
        if (spacer == null) throw NullPointerException(
            "Missing required view with ID: " +
                    constraintLayout.resources.getResourceName(2131427510)
        )
        val environmentalGroup: EnvironmentalGroupView? =
            ViewBindings.findChildViewById(constraintLayout, 2131427815)
        if (environmentalGroup == null) throw NullPointerException(
            "Missing required view with ID: " +
                    constraintLayout.resources.getResourceName(2131427815)
        )
        val anchorView: View? =
            ViewBindings.findChildViewById(constraintLayout, 2131428288)
        if (anchorView == null) throw NullPointerException(
            "Missing required view with ID: " +
                    constraintLayout.resources.getResourceName(2131428288)
        )
        val brandView: BrandView? =
            ViewBindings.findChildViewById(constraintLayout, 2131428699)
        if (brandView == null) throw NullPointerException(
            "Missing required view with ID: " +
                    constraintLayout.resources.getResourceName(2131428699)
        )
        val thumbnailView: ThumbnailView? =
            ViewBindings.findChildViewById(constraintLayout, 2131428700)
        if (thumbnailView == null) throw NullPointerException(
            "Missing required view with ID: " +
                    constraintLayout.resources.getResourceName(2131428700)
        )
        val priceView: PriceProgress? =
            ViewBindings.findChildViewById(constraintLayout, 2131428701)
        if (priceView == null) throw NullPointerException(
            "Missing required view with ID: " +
                    constraintLayout.resources.getResourceName(2131428701)
        )
        val aboImage: ImageViewAbo? =
            ViewBindings.findChildViewById(constraintLayout, 2131428702)
        if (aboImage == null) throw NullPointerException(
            "Missing required view with ID: " +
                    constraintLayout.resources.getResourceName(2131428702)
        )
        val firstText: TextViewFont? =
            ViewBindings.findChildViewById(constraintLayout, 2131428703)
        if (firstText == null) throw NullPointerException(
            "Missing required view with ID: " +
                    constraintLayout.resources.getResourceName(2131428703)
        )
        val secondText: TextViewFont? =
            ViewBindings.findChildViewById(constraintLayout, 2131428704)
        if (secondText == null) throw NullPointerException(
            "Missing required view with ID: " +
                    constraintLayout.resources.getResourceName(2131428704)
        )
        val storerGroupView: StoererGroupView? =
            ViewBindings.findChildViewById(constraintLayout, 2131429081)
        if (storerGroupView == null) throw NullPointerException(
            "Missing required view with ID: " +
                    constraintLayout.resources.getResourceName(2131429081)
        )
        // Both row layouts produce the same holder type, so onBindViewHolder binds them alike
        // through bindProduct.
        return ProductRowViewHolder(constraintLayout as ConstraintLayout)
    }
}
