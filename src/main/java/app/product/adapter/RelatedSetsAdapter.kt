/*
 * Lists related sets under header rows. Set rows (key 101) show a thumbnail, the target's digits
 * as the title and the set name, while header rows (key 210) show text; other keys go to
 * ListItemAdapter. Tapping a set row opens it through RelatedSetClickListener with action 0, and
 * tapping its icon adds it to the cart with action 1. addToCart builds a single-unit cart entry,
 * swaps the icon for a progress view and sends the entry through the rest client.
 */
package app.product.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.listeners.CartModificationListener
import app.listeners.LayoutRelatedSetItemBinding
import app.list.ListItemAdapter
import app.ui3.ProductHeaderCallback
import app.view.util.setGone
import app.view.util.setInvisible
import app.view.util.setVisible
import app.common.CheckoutUtils
import app.common.MainApplication
import app.core2.DelegatingResponseReceiver
import app.image2.RetrieverProvider
import app.tasks.CloseableHandle
import recycler.BaseViewHolder
import com.bumptech.glide.RequestManager
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.BaseActivity
import eu.galdarex.bgrouplibrary.data.query.QueryCartAddEntry
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.views.TextViewFont

class RelatedSetsAdapter(
	val activity: BaseActivity,
	val user: User?,
	val cartModificationListener: CartModificationListener?
) : ListItemAdapter() {
	/**
	 * Consulted first when a row is tapped; productClickListener is used only when this is null.
	 */
	var productHost: ProductHeaderCallback? = null
	/** Opens the product of a tapped set, by the set's product code. */
	var productClickListener: ((String) -> Unit)? = null
	/**
	 * One Glide request manager for the activity, created with the adapter and shared by every
	 * thumbnail.
	 */
	val requestManager: RequestManager = lazy(RetrieverProvider).value.get(activity as Context)

	override fun getItemViewType(position: Int): Int {
		val obj = items[position]
		return when {
			obj is RelatedSetItem -> 101
			obj is RelatedSetHeaderItem -> 210
			else -> super.getItemViewType(position)
		}
	}

	override fun onBindViewHolder(viewHolderX: BaseViewHolder?, i: Int) {
		when (viewHolderX) {
			is RelatedSetViewHolder -> {
				val item = items[i] as RelatedSetItem

				// The binding is stored on the holder so that addToCart can reach the icon and
				// progress view later.
				viewHolderX.viewBinding = LayoutRelatedSetItemBinding.bind(viewHolderX.itemView)

				val holderBinding = viewHolderX.viewBinding

				holderBinding.thumbnail.loadUrl(
					viewHolderX.adapter.requestManager,
					item.relatedSet.previewImage
				)
				// Keeps only digits: a target "SET-12/4" becomes "124", and a null target gives
				// null. The click listener strips the cart code the same way.
				val str = item.relatedSet.target?.replace("[^0-9]".toRegex(), "")
				holderBinding.title.text = str
				holderBinding.badge.text = item.relatedSet.setName
				holderBinding.root.setOnClickListener(
					RelatedSetClickListener(
						viewHolderX,
						item,
						0
					)
				)
				// Restores the idle look, with the icon shown and the progress view gone, because
				// addToCart leaves a holder showing progress.
				holderBinding.price.setInvisible()
				holderBinding.progress.setGone()
				holderBinding.subtitle.setGone()
				holderBinding.icon.setVisible()

				holderBinding.icon.setOnClickListener(
					RelatedSetClickListener(
						viewHolderX,
						item,
						1
					)
				)
			}
			is EmptyViewHolder -> {
				val entry = items[i] as RelatedSetHeaderItem

				val holder = viewHolderX as EmptyViewHolder
				// Throws, naming the resource, when the header layout lacks header_text.
				val headerText: TextView = holder.itemView.findViewById<TextViewFont>(R.id.header_text)
					?: throw NullPointerException(
						"Missing required view with ID: " + holder.itemView.resources.getResourceName(R.id.header_text)
					)
				headerText.text = entry.text
			}
			else -> {
				super.onBindViewHolder(viewHolderX, i)
			}
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, i: Int): BaseViewHolder {
		return when (i) {
			210 -> EmptyViewHolder(
				LayoutInflater.from(parent.context).inflate(R.layout.filter_empty_item, parent, false)
			)
			101 -> RelatedSetViewHolder(
				this,
				LayoutInflater.from(parent.context).inflate(R.layout.layout_related_set_item, parent, false)
			)
			else -> super.onCreateViewHolder(parent, i)
		}
	}

	override fun onLoadFailed(s: String?) {
	}

	fun addToCart(str: String?, viewHolder: RelatedSetViewHolder) {
		val cartAddEntry = QueryCartAddEntry()
		cartAddEntry.articleCode = str
		cartAddEntry.quantity = 1
		val costCenterManagement = CheckoutUtils.getCostCenterManagement()
		// A default cost centre is set only when a management object exists, cost centres are
		// active for the user, and isKsmSatisfied accepts the management, or null for an anonymous
		// or missing user.
		if (costCenterManagement != null && CheckoutUtils.isCostCenterActiveFor(user) && CheckoutUtils.isKsmSatisfied(
				if (CheckoutUtils.isAnonymousOrNull(user)) null else CheckoutUtils.getCostCenterManagement()
			)
		) {
			cartAddEntry.setDefaultCostCenter(
				costCenterManagement,
				user,
				CheckoutUtils.hasActiveCostCenter()
			)
		}
		viewHolder.viewBinding.icon.setInvisible()
		viewHolder.viewBinding.progress.setVisible()
		val closeableHandle = CloseableHandle(this, str, viewHolder, 20)

		val receiver =
			DelegatingResponseReceiver(this, closeableHandle, viewHolder)
		// restClient must already exist, or the !! throws before the request is sent.
		MainApplication.restClient!!.addEntryToCart(receiver, cartAddEntry, null)
	}
}
