/*
 * Turns one click into one of several unrelated actions, chosen by the kind given when the
 * listener is built. The four untyped slots target, payload, extra and extra2 mean something
 * different for each kind and are cast in onClick, so a caller must pass exactly the types that
 * kind expects or the click throws ClassCastException. Kinds 0 to 4 forward to a layout, fragment,
 * activity or view holder, kind 5 does nothing here, and every other value takes the planned-order
 * path.
 */
package app.listeners

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import app.cart.banner.CartEntryViewHolder
import app.cart.banner.ProgressViewController
import eu.galdarex.bgrouplibrary.activities.offers.PromotionDetailActivity
import eu.galdarex.bgrouplibrary.activities.order.PlannedOrderDateFilteringActivity
import eu.galdarex.bgrouplibrary.activities.order.detail.OrderDetailApprovalActivity
import eu.galdarex.bgrouplibrary.data.order.OrderEntry
import eu.galdarex.bgrouplibrary.data.order.OrderHistoryDetail
import eu.galdarex.bgrouplibrary.data.plannedorder.PlannedOrder
import eu.galdarex.bgrouplibrary.data.product.MaterialVariantOption
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.fragments.ProductHeaderFragment
import eu.galdarex.bgrouplibrary.repository.GiftCampaignData
import eu.galdarex.bgrouplibrary.repository.GiftData
import eu.galdarex.bgrouplibrary.views.CustomProgressBar
import eu.galdarex.bgrouplibrary.views.GiftCampaignLayout
import eu.galdarex.bgrouplibrary.views.productdetail.AvailabilityIncludingClickCollect
import app.view.util.setGone
import app.offers.PromotionViewHolder
import app.orderapproval.adapter.DetailRowViewHolder
import app.ui6.ProgressViews
import registry.RegistryHolder

class ActionClickListener(
    val target: Any?,
    val payload: Any?,
    val extra: Any?,
    val extra2: Any?,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // Kind 0 asks the gift layout to request the gift with the layout's own user and
                // label, the campaign's selectedId and the gift's id; once the request is done,
                // the callback clicks container.
                val campaign = payload as GiftCampaignData
                val gift = extra as GiftData
                val container = extra2 as RelativeLayout
                (target as GiftCampaignLayout).requestGift(
                    target.user,
                    target.userLabel,
                    campaign.selectedId,
                    gift.id,
                ) { container.performClick() }
            }

            1 -> {
                val product = extra2 as Product
                (target as ProductHeaderFragment).addSuccessorToCart(
                    payload as View,
                    extra as AppCompatImageView,
                    product,
                )
            }

            2 -> {
                (target as AvailabilityIncludingClickCollect).also {
                    // The container is shown and setGone is called on the clicked view v before
                    // loading starts.
                    it.setContainerVisible(true)
                    v.setGone()
                }
                // Only this cast is nullable, so extra may be null here while extra2 must be a
                // non-null String.
                val chipsAdapter = extra as NoOpBase?
                val availability = extra2 as String
                target.loadAvailability(payload as MaterialVariantOption, chipsAdapter, availability)
            }

            3 -> {
                // Kind 3 wraps extra and extra2 in a RegistryHolder whose first argument is 8, and
                // passes null as the second argument.
                val registryValue = extra2 as PromotionViewHolder
                val productId = extra as CustomProgressBar
                (target as PromotionDetailActivity).replaceSuccessor(
                    payload as Product,
                    null,
                    RegistryHolder(8, productId, registryValue),
                )
            }

            4 -> {
                // If the holder's listener is null, the safe call skips the replacement and the
                // click has no effect.
                val holder = extra2 as ProgressViews
                (target as CartEntryViewHolder).listener?.replaceSuccessor(
                    payload as Product,
                    extra as OrderEntry,
                    ProgressViewController(holder),
                )
            }

            5 -> {
                // ExoPlayer's track selection click, merged in as kind 5, is in
                // LibraryActionClickListener.
            }

            else -> {
                val approval = payload as PlannedOrder
                // Any kind above 5 or below 0 lands here, and nothing runs unless the row's
                // context is an OrderDetailApprovalActivity.
                val context1 = (target as DetailRowViewHolder).context

                // The planned order is saved with extra first; the intent's order number is null
                // when extra2 or its order is null, and the depot flag falls back to false when
                // any link in that chain is null.
                if (context1 is OrderDetailApprovalActivity) {
                    approval.save(extra as String?)

                    // Prepare data for activity.
                    val detail = extra2 as OrderHistoryDetail?
                    val intent =
                        Intent(context1, PlannedOrderDateFilteringActivity::class.java).putExtra(
                            "PLANNED_ORDER_CODE",
                            detail?.order?.orderNumber,
                        ).putExtra(
                            "PLANNED_ORDER_IS_DEPOTDELIVERY",
                            detail?.order?.deliveryModeInfo?.isDepotDelivery
                                ?: false,
                        )
                    // Launch activity using OrderDetailApproval.
                    context1.editLauncher.launch(intent)
                }
            }
        }
    }
}
