/*
 * Fills a product row from a cart entry. It chooses a thumbnail source, passes the product to the
 * brand, aboImage, storerGroup and environmental views, sets the title and subtitle, and starts
 * the price load. The init block gives priceProgress the storerView of storerGroup before any
 * bind, so both work on one view. The thumbnail comes from the first image, else from the preview
 * URL, else from a placeholder drawable.
 */
package app.product.adapter

import android.view.View
import com.bumptech.glide.RequestManager
import eu.galdarex.bgrouplibrary.R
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
import account.NetPriceConfig
import app.addresses.adapter.BaseItemViewHolder
import app.util2.AppUtils
import util.ListUtils
import text.StringUtils
import java.text.MessageFormat

class ProductRowViewHolder(view: View) : BaseItemViewHolder(view) {

    val brand: BrandView = view.findViewById(R.id.mBrand)

    val titleText: TextViewFont = view.findViewById(R.id.bestExcerpt)

    val subtitleText: TextViewFont = view.findViewById(R.id.mDescription)

    val priceProgress: PriceProgress = view.findViewById(R.id.tvPrice)

    val aboImage: ImageViewAbo = view.findViewById(R.id.mAbo)

    val thumbnail: ThumbnailView = view.findViewById(R.id.mImage)

    val storerGroup: StoererGroupView = view.findViewById(R.id.mRegion)

    val environmentalGroup: EnvironmentalGroupView = view.findViewById(R.id.mEnvironmentalConditions)

    init {
        priceProgress.storerView = storerGroup.storerView
    }

    fun bindProduct(
        glide: RequestManager,
        cartEntry: CartEntry,
        company: SalesCompany?,
        user: User?
    ) {
        val p: Product = cartEntry.product
        // Both fields get the product code rather than a URL.
        this.imageUrl = p.code
        this.thumbnailUrl = p.code
        val previewUrl: String? = AppUtils.getPreviewImageUrl(p)
        if (ListUtils.isNotEmpty(p.images)) {
            MessageFormat.format("images found for {0}", p.code)
            val image = p.firstImage
            // A missing first image passes null to loadUrl, and an empty mediumUrl falls back to
            // url.
            this.thumbnail.loadUrl(
                glide,
                (if (image != null) if (StringUtils.isNotEmpty(image.mediumUrl)) image.mediumUrl else image.url else null)
            )
        } else if (StringUtils.isNotBlank(previewUrl)) {
            MessageFormat.format("url found for {0}", p.code)
            // Reached only when the product has no images but has a non-blank preview URL.
            this.thumbnail.loadUrl(glide, previewUrl)
        } else {
            MessageFormat.format("no image found for {0}", p.code)
            this.thumbnail.setImageResource(R.drawable.thumbnail_placeholder)
        }
        aboImage.updateForProduct(p)
        brand.loadBrandLogo(glide, p)
        storerGroup.bindProduct(p)
        environmentalGroup.bindProduct(p, false)

        titleText.text = p.title
        subtitleText.text = p.subTitle
        // The tax toggle is decided from the row's context on each bind, before the price load
        // starts.
        val showTax = PriceProgress.shouldShowPriceToggle(
            rootView.context
        )
        priceProgress.setShowTax(showTax)
        // The price load runs last, after the texts and tax flag are set, and gets this holder and
        // the NetPriceConfig that is current at bind time.
        priceProgress.postPriceLoad(company, user, p, this, NetPriceConfig.current())
    }
}
