/*
 * Adapts a list to two row kinds: product rows, which show an image, title, labels and a price
 * filled in later, and product details rows, which show gross and net prices, a tax toggle and a
 * description. getItemViewType and createItemViewHolder share the keys 401 and 400. Each bind
 * first clears the recycled holder to a blank or loading state and only then fills it from the
 * row, so a row of the wrong type stays blank. Net or gross pricing is read from the fragment as
 * PriceDisplaySettings at bind time.
 */
package app.product.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.addresses.adapter.BaseItemViewHolder
import app.addresses.adapter.GlideFragmentBase
import app.addresses.adapter.ItemListener
import app.util2.AppUtils
import app.view.util.setGone
import app.view.util.setVisible
import app.view.util.setVisibleOrGone
import text.StringUtils
import recycler.BaseViewHolder
import com.bumptech.glide.RequestManager
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.SearchActivity
import eu.galdarex.bgrouplibrary.data.company.SalesCompany
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.fragments.ContinuousProductLoadingFragment
import eu.galdarex.bgrouplibrary.views.PriceProgress

class ProductListAdapter(
	fragment: ContinuousProductLoadingFragment<*, *>,
	val salesCompany: SalesCompany?,
	val user: User?,
	fragment2: PriceDisplaySettings,
	val callback: AdvisorListener,
	itemListener: ItemListener?
) :
	GlideFragmentBase(fragment, itemListener) {
	val inflater: LayoutInflater = LayoutInflater.from(context)
	/**
	 * Holds fragment2, the PriceDisplaySettings argument, cast to the fragment type; bind code
	 * casts it back to PriceDisplaySettings. The first constructor argument goes only to the base
	 * class.
	 */
	val fragment: ContinuousProductLoadingFragment<*, *>? = fragment2 as ContinuousProductLoadingFragment<*, *>
	/**
	 * Any other row type throws, and createItemViewHolder also throws for any other key.
	 */
	override fun getItemViewType(i: Int): Int {
		val row = getItem(i) as ProductRow
		return when {
			row is ProductItem -> 401
			row is ProductDetailsItem -> 400
			else -> throw IllegalArgumentException("unknown type")
		}
	}

	override fun onBindViewHolder(viewHolder: BaseViewHolder?, i: Int) {
		val itemHolder = viewHolder as BaseItemViewHolder

		when (itemHolder) {
			is ProductViewHolder -> {
				val row = getItem(i) as ProductRow
				val holder = itemHolder
				var productItem: ProductItem? = null
				if (row is ProductItem) {
					productItem = getItem(i) as ProductItem
				}
				// Reset before filling, because a recycled holder would otherwise show the
				// previous product's image, text and labels.
				val thumbnail = holder.thumbnail
				thumbnail.showDrawable(null)
				val nameText = holder.nameText
				nameText.text = ""
				val quantityText = holder.quantityText
				quantityText.text = ""
				val progress = holder.priceView
				val textProgress = progress.priceView
				textProgress.textView.resetProgressText()
				textProgress.imageView.showProgress()
				textProgress.requestLayout()
				// The price area shows a loading text and a spinner until postPriceLoad supplies
				// the price.
				textProgress.setTextByKey("common_price_is_loading_price")
				progress.strikeThroughView.resetProgressText()
				val brandView = holder.brandView
				brandView.visibility = View.INVISIBLE
				val storerGroup = holder.storerGroup
				storerGroup.digitalLabelView.visibility = View.GONE
				storerGroup.secondaryLabelView.visibility = View.GONE
				val environmentalGroup = holder.environmentalGroupView
				environmentalGroup.primaryLabel.setVisibleOrGone(false)
				environmentalGroup.secondaryLabel.setVisibleOrGone(false)
				if (productItem != null) {
					val product = productItem.product
					val imageUrl: String? = AppUtils.getPreviewImageUrl(product)

					// Must be non-null whenever a product row is bound, or this throws.
					val requestManager: RequestManager = requestManager!!
					thumbnail.loadUrl(requestManager, imageUrl)
					holder.badgeImage.updateForProduct(product)
					brandView.loadBrandLogo(requestManager, product)
					storerGroup.bindProduct(product)
					environmentalGroup.bindProduct(
						product,
						false
					)
					nameText.text = product.title
					// A null or empty description falls back to the subtitle; any other
					// description is shown as is.
					quantityText.text =
						if (product.description == null || product.description.isEmpty()) product.subTitle else product.description
					progress.setShowTax(PriceProgress.shouldShowPriceToggle(holder.itemView.context))
					val priceDisplaySettings = fragment as PriceDisplaySettings
					val useNetPrice = priceDisplaySettings.isUseNetPrice
					// Receives the holder together with the net-or-gross flag read just above, so
					// a later toggle takes effect on the next bind.
					progress.postPriceLoad(
						salesCompany,
						user,
						product,
						holder,
						useNetPrice
					)
					progress.showLabel = true
					progress.taxView.setVisibleOrGone(true)

					val energyLabelThumbnail = holder.secondaryThumbnail
					val smallEnergyLabel = product.smallEnergyLabel
					// The energy label shows only when the product has one with a non-empty url;
					// both other cases hide the view and clear its drawable.
					if (smallEnergyLabel != null) {
						val energyLabelUrl = product.smallEnergyLabel.url
						if (energyLabelUrl != null && !energyLabelUrl.isEmpty()) {
							energyLabelThumbnail.setVisible()
							energyLabelThumbnail.loadUrl(requestManager, energyLabelUrl)
						} else {
							energyLabelThumbnail.setGone()

							energyLabelThumbnail.showDrawable(null)
						}
					} else {
						energyLabelThumbnail.setGone()
						energyLabelThumbnail.showDrawable(null)
					}
				}
			}
			is AdvisorViewHolder -> {
				val advisorHolder = itemHolder
				var detailsItem: ProductDetailsItem? = null

				val row = getItem(i) as ProductRow
				if (row is ProductDetailsItem) {
					detailsItem = getItem(i) as ProductDetailsItem
				}
				// Both labels are cleared first, so a holder reused for a row that is not a
				// ProductDetailsItem shows no stale text.
				val helpLabel = advisorHolder.helpLabel
				helpLabel.text = ""
				val actionLabel = advisorHolder.actionLabel
				actionLabel.text = ""
				if (detailsItem != null) {
					advisorHolder.details = detailsItem
					helpLabel.setFormatArgs(detailsItem.title, detailsItem.quantity)
					actionLabel.setVisibleOrGone((fragment as PriceDisplaySettings).isTaxToggleVisible)
					// The label names the opposite mode: with net prices in use it offers gross,
					// otherwise net.
					actionLabel.setTextByKey(if ((fragment as PriceDisplaySettings).isUseNetPrice) "product_details_toggle_to_gross_price" else "product_details_toggle_to_net_price")
					val gross = detailsItem.grossPrice
					val gp = gross.visible
					val net = detailsItem.netPrice
					val np = net.visible
					// Arrow and separator appear when at least one of the two prices is visible.
					val anyPriceVisible = gp || np
					advisorHolder.arrowView.setVisibleOrGone(anyPriceVisible)
					advisorHolder.separatorView.setVisibleOrGone(anyPriceVisible)

					val textView = advisorHolder.questionText
					textView.isEnabled = gross.enabled
					val grossHasPrice = gross.hasPrice
					val text = gross.text
					// Only a price that is still loading and has no value gets the progress
					// placeholder; a row that has a price or is not loading shows the text.
					when {
						grossHasPrice -> {
							textView.text = text
						}
						gross.loading -> {
							textView.resetProgressText()
						}
						else -> textView.text = text
					}
					val textView2 = advisorHolder.answerText
					textView2.isEnabled = net.enabled
					val netHasPrice = net.hasPrice
					val text2 = net.text
					when {
						netHasPrice -> {
							textView2.text = text2
						}
						net.loading -> {
							textView2.resetProgressText()
						}
						else -> textView2.text = text2
					}
					// The card appears only when the row has a question.
					val hasTax = detailsItem.question != null
					advisorHolder.cardView.setVisibleOrGone(hasTax)
					var hiddenByCampaign = false
					// fromCampaign is consumed once: the first details bind after it is set clears
					// it and hides the help label for this bind. Outside SearchActivity this step
					// does nothing.
					if (helpLabel.context is SearchActivity) {
						val activity = helpLabel.context as SearchActivity
						if (activity.fromCampaign) {
							activity.fromCampaign = false
							hiddenByCampaign = true
							helpLabel.setGone()
						} else {
							helpLabel.setVisible()
						}
					}
					val st = detailsItem.description
					val isDescriptionBlank = StringUtils.isBlank(st)
					// Help label and content view take opposite visibility, driven by whether the
					// description is blank, unless a campaign bind has hidden the help label.
					helpLabel.setVisibleOrGone(!isDescriptionBlank && !hiddenByCampaign)
					advisorHolder.contentView.setVisibleOrGone(isDescriptionBlank)
					// badgeView receives the description even when it is blank.
					advisorHolder.badgeView.text = st
				}
			}
		}
	}

	override fun createItemViewHolder(parent: ViewGroup, type: Int): BaseItemViewHolder {
		when (type) {
			401 -> {
				val viewInflate: View = inflater.inflate(
					R.layout.layout_product_item,
					parent, false
				)
				val mVh = ProductViewHolder(viewInflate)
				mVh.thumbnail = viewInflate.findViewById(R.id.logo)
				mVh.badgeImage = viewInflate.findViewById(R.id.quality_sign_label)
				mVh.brandView = viewInflate.findViewById(R.id.brand_label)
				mVh.nameText = viewInflate.findViewById(R.id.product_title)
				mVh.quantityText = viewInflate.findViewById(R.id.product_list_item_quantity_text)
				mVh.priceView = viewInflate.findViewById(R.id.product_price)
				mVh.storerGroup = viewInflate.findViewById(R.id.secondary_label_view)
				// Points the price view at the storer group's storer view instead of a separate
				// one.
				mVh.priceView.storerView = mVh.storerGroup.storerView
				mVh.environmentalGroupView = viewInflate.findViewById(R.id.environmental_view)
				mVh.secondaryThumbnail = viewInflate.findViewById(R.id.secondary_thumbnail)
				return mVh
			}
			400 -> {
				val advisorView = inflater.inflate(
					R.layout.layout_product_details_item,
					parent, false
				)
				// The details holder receives the AdvisorListener, so its actions go to callback.
				return AdvisorViewHolder(advisorView, callback)
			}
			else -> throw IllegalArgumentException("unknown type")
		}
	}

	companion object {
		@JvmStatic
		fun wrapProducts(list: List<Product>?): ArrayList<ProductRow> {
			val list2 = ArrayList<ProductRow>()
			if (list != null) {
				for (product in list) {
					list2.add(ProductItem(product))
				}
			}
			return list2
		}
	}
}
