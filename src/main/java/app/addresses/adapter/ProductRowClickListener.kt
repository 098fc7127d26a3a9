/*
 * Handles clicks on a shared cart product row, with kind choosing the action: 0 opens product
 * details, and any other value adds the product to the cart. Both actions reach the
 * SharedEntriesActivity through the adapter's hostActivity handler and use the product stored on
 * the holder at bind time. Each does nothing when the handler, item or product is null.
 */
package app.addresses.adapter

import android.view.View
import app.bgroup.delegates.MultiCallbackHandler
import app.callbacks.MultiHandlerLambda
import app.common.CheckoutUtils
import consent.CcpaFieldParser
import app.ui3.FunctionObserver
import eu.galdarex.bgrouplibrary.activities.BaseActivity
import eu.galdarex.bgrouplibrary.activities.ProductDetailsActivity
import eu.galdarex.bgrouplibrary.activities.SharedEntriesActivity
import eu.galdarex.bgrouplibrary.repository.OrderRepository
import eu.galdarex.bgrouplibrary.tools.FirebaseTracking
import imageutil.DefaultScheduler

class ProductRowClickListener(@JvmField val owner: ProductViewHolder, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val holder = this.owner
        when (this.kind) {
            0 -> {
                val delegate = holder.adapter.hostActivity as MultiCallbackHandler?
                if (delegate != null) {
                    val item = holder.product
                    if (item != null) {
                        val product = item.product
                        if (product != null) {
                            // The selection is tracked before the details screen opens, with empty
                            // list fields, and the intent is tagged with source URL.
                            FirebaseTracking.selectItem(DefaultScheduler.toTrackingProduct(product), "", "")
                            val activity: BaseActivity = delegate.target as SharedEntriesActivity
                            val intent = ProductDetailsActivity.createSuggestIntent(
                                activity,
                                product,
                                true
                            )
                            CcpaFieldParser.addSourceExtra("URL", intent)
                            activity.startActivityWithTransition(intent)
                        }
                    }
                }
            }
            else -> {
                val delegate2 = holder.adapter.hostActivity as MultiCallbackHandler?
                if (delegate2 != null) {
                    val item2 = holder.product
                    if (item2 != null) {
                        val activity2 = delegate2.target as SharedEntriesActivity
                        // item2 is already non-null here, so only a null product stops the add.
                        val arrayOf = arrayOf<Any?>(item2, item2.product)
                        if (!arrayOf.contains(null)) {
                            val quantity = item2.quantity
                            val adapter = activity2.mAdapter
                            // The row is replaced first, before the request goes out. The new
                            // ProductItem uses the same product and quantity, a true flag, and
                            // whether the current user can use the cart.
                            adapter.updateItem(
                                ProductItem(
                                    item2.product,
                                    quantity,
                                    true,
                                    CheckoutUtils.canUseCart(
                                        activity2.currentUser
                                    )
                                )
                            )
                            val freshEntry = OrderRepository.getInstance(activity2).addProduct(
                                item2.product,
                                quantity,
                                activity2.currentUser,
                                "URL"
                            )
                            // Unlike the add-all path, this observer is tied to the activity's
                            // lifecycle and stops with it.
                            freshEntry.observe(activity2, FunctionObserver(3, MultiHandlerLambda(14, activity2, item2)))
                        }
                    }
                }
            }
        }
    }
}
