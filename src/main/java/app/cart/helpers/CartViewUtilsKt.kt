@file:JvmName("CartViewUtilsKt")

package app.cart.helpers

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.graphics.drawable.Icon
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner

import app.addresses.adapter.ShippingAdapter
import app.cart.checkout.CaptureSessionCallback
import app.cart.checkout.LoadMode
import app.listeners.FunctionDelegateAdapter
import app.listeners.ResultFunction
import app.resolver.ToastMessage
import app.ui4.ShortcutActivity
import app.view.util.ViewHelpers

import account.NetPriceConfig

import common.CloseableHandle

import layout.ViewLayoutParams

import res.ResourceHelper

import text.StringUtils

import tags.CartTag

import com.bumptech.glide.RequestManager

import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.BaseActivity
import eu.galdarex.bgrouplibrary.activities.bookmarks.BookmarkListActivity
import eu.galdarex.bgrouplibrary.activities.scanner.ScannerActivity
import eu.galdarex.bgrouplibrary.data.company.SalesCompany
import eu.galdarex.bgrouplibrary.data.order.CartModificationList
import eu.galdarex.bgrouplibrary.data.product.MaterialVariantOption
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.extensions.bgroup.ProceedData
import eu.galdarex.bgrouplibrary.fragments.MasterFragment
import eu.galdarex.bgrouplibrary.fragments.ProductHeaderFragment
import eu.galdarex.bgrouplibrary.tools.CartModificationWrapper
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.PriceProgress
import eu.galdarex.bgrouplibrary.views.TextViewFont
import eu.galdarex.bgrouplibrary.views.ThumbnailView

fun View.setViewTagData(tag: CartTag?) {
    setTag(R.id.vfg_cart_entry_tag, tag)
}

fun selectDefaultDeliveryMode(adapter: ShippingAdapter?) {
    adapter ?: return
    val deliveryModes = adapter.deliveryModes ?: return
    // Picks the first non-null mode that is neither same-day nor depot. If none qualifies, the
    // current selection is kept.
    val first = deliveryModes.firstOrNull { mode ->
        mode != null && !mode.isSameDayDelivery && !mode.isDepotDelivery
    }
    if (first != null) {
        adapter.selectedMode = first
    }
}

fun addLaunchShortcut(
    context: ShortcutActivity,
    shortcuts: ArrayList<ShortcutInfo>,
    extraKey: String,
    labelKey: String,
    iconRes: Int,
    shortcutId: String,
    rank: Int
) {
    val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
    // The extra's value equals its key because the receiver only checks that it is non-null. If
    // the package has no launch intent, no shortcut is added.
    val addFlags = launchIntent?.putExtra(extraKey, extraKey)?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    if (addFlags != null) {
        val shortLabel = LocalizationManager.localize(labelKey).toString()
        val icon = Icon.createWithResource(context, iconRes)
        shortcuts.add(ShortcutInfo.Builder(context, shortcutId)
            .setShortLabel(shortLabel)
            .setLongLabel(shortLabel)
            .setIcon(icon)
            .setIntent(addFlags)
            .setRank(rank)
            .build())
    }
}

fun ViewGroup.applyMargins(left: Int, top: Int, bottom: Boolean) {
    val marginLayoutParams: ViewGroup.MarginLayoutParams = ViewLayoutParams(-1, -2)
    // The right margin mirrors the left one, and the bottom margin mirrors the top one only when
    // bottom is true.
    marginLayoutParams.setMargins(left, top, left, if (bottom) top else 0)
    layoutParams = marginLayoutParams
}

fun showSuccessorMessage(modificationWrapper: CartModificationWrapper?, successorTitle: TextView, successorMessage: TextView) {
    if (modificationWrapper != null && modificationWrapper.hasSuccessorMaterial()) {
        var toastMessage: ToastMessage? = null
        if (modificationWrapper.hasSuccessorMaterial()) {
            var count = 0
            val cartModifications = modificationWrapper.cartModificationList?.cartModifications
            if (cartModifications != null) {
                // A null successorMaterial counts as false. One successor uses the singular texts,
                // more use the plural header with the count. The views are left as they are when
                // there is none.
                count = cartModifications.filter { it.successorMaterial ?: false }.size
            }
            if (count != 0) {
                toastMessage = if (count == 1) {
                    ToastMessage(LocalizationManager.localize("cart_toast_successor_header").toString(), LocalizationManager.localize("cart_toast_successor_title").toString(), 5)
                } else {
                    ToastMessage(LocalizationManager.localizeWithArgs("cart_toast_multiple_successor_header", count).toString(), LocalizationManager.localize("cart_toast_multiple_successor_title").toString(), 5)
                }
            }
        }
        if (toastMessage != null) {
            successorTitle.text = toastMessage.title
            successorMessage.text = toastMessage.text
            ViewHelpers.setVisible(successorTitle)
            ViewHelpers.setVisible(successorMessage)
        }
    }
}

fun bindProductItem(textView: View?, iconView: View?, thumbnailView: ThumbnailView?, title: TextViewFont?, articleCode: TextViewFont?, product: Product?, glideContainer: RequestManager, stateView: View, priceLabelView: PriceProgress?, priceValueView: TextView?, salesCompany: SalesCompany?, user: User?, deliveryView: TextView?, loadType: LoadMode, salesProduct: Product?) {
    if (textView != null) {
        ViewHelpers.setGone(textView)
    }
    if (iconView != null) {
        ViewHelpers.setGone(iconView)
    }
    if (thumbnailView != null) {
        val mediumUrl = product?.mainImage?.mediumUrl
        thumbnailView.loadUrl(glideContainer, StringUtils.normalizeUrl(mediumUrl))
    }
    if (title != null) {
        title.setMyText(product?.title)
    }
    if (articleCode != null) {
        articleCode.setMyText(product?.plainCode)
    }
    ViewHelpers.setVisible(stateView)
    if (priceLabelView != null) {
        priceLabelView.setPriceTextCallback(CaptureSessionCallback(priceLabelView, stateView, priceValueView, user))
    }
    if (priceLabelView != null) {
        priceLabelView.setShowTax(PriceProgress.shouldShowPriceToggle(thumbnailView?.context))
    }
    when (loadType) {
        LoadMode.PRODUCT -> {
            if (priceLabelView != null) {
                priceLabelView.postPriceLoad(salesCompany, user, product, null, NetPriceConfig.current())
            }
        }
        LoadMode.PRICE_INFOS -> {
            if (priceLabelView != null) {
                priceLabelView.updatePrice(salesCompany, user, product?.priceInfos, NetPriceConfig.current())
            }
        }
        LoadMode.HEADER -> {
            if (priceLabelView != null) {
                priceLabelView.postHeaderUpdate(null, salesCompany, user, null, NetPriceConfig.current(), 1, null)
            }
        }
        else -> {
        }
    }
    if (priceLabelView != null) {
        // Unit 2 is COMPLEX_UNIT_SP.
        priceLabelView.taxView.setTextSize(2, 10.0f)
    }
    ViewHelpers.setGone(priceLabelView)
    if (deliveryView != null) {
        val hint = LocalizationManager.localize("cart_entry_hint_sales_status_81").toString()
        // The hint is cleared for status "80", and for status "81" while in stock. Every other
        // case shows it, including a null product.
        deliveryView.text = if (salesProduct?.salesStatus != "80" && (salesProduct?.salesStatus != "81" || !(salesProduct?.isInStock ?: false))) hint else null
    }
}

fun bindProductSummary(thumbnailView: ThumbnailView?, name: TextViewFont?, description: TextViewFont?, articleCode: TextViewFont?, product: Product, glideContainer: RequestManager, priceLabelView: PriceProgress?, priceValueView: TextView?, salesCompany: SalesCompany?, user: User?, productHeaderFragment: ProductHeaderFragment?, materialVariantOption: MaterialVariantOption?) {
    if (thumbnailView != null) {
        val mainImage = product.mainImage
        thumbnailView.loadUrl(glideContainer, StringUtils.normalizeUrl(mainImage?.mediumUrl))
    }
    if (name != null) {
        name.setMyText(product.name)
    }
    if (description != null) {
        description.setMyText(product.description)
    }
    if (articleCode != null) {
        articleCode.setMyText(product.code)
    }
    if (priceLabelView != null) {
        priceLabelView.setPriceTextCallback(CloseableHandle(priceLabelView, priceValueView, user, 1))
    }
    if (priceLabelView != null) {
        priceLabelView.setShowTax(false)
    }
    if (priceLabelView != null) {
        priceLabelView.postHeaderUpdate(productHeaderFragment, salesCompany, user, materialVariantOption, NetPriceConfig.current(), 1, null)
    }
    if (priceLabelView != null) {
        priceLabelView.taxView.setTextSize(2, 10.0f)
    }
    ViewHelpers.setGone(priceLabelView)
}

fun createSalesStatusHintView(context: Context): AppCompatTextView {
    val view = AppCompatTextView(context, null)
    val resources = context.resources
    view.setTextColor(ResourceHelper.getColor(2131100599, context))
    view.gravity = Gravity.START
    val message = LocalizationManager.localize("cart_delete_items_with_sales_status_81_message").toString()
    view.text = message
    // Unit 0 is COMPLEX_UNIT_PX because getDimension already returns pixels. Bottom padding is
    // left at 0.
    view.setTextSize(0, resources.getDimension(2131165290))
    // Style 1 is Typeface.BOLD.
    view.setTypeface(view.typeface, 1)
    val padding = resources.getDimension(2131165289).toInt()
    view.setPadding(padding, padding, padding, 0)
    return view
}

fun countSuccessfulModifications(cartModificationList: CartModificationList?, successful: Boolean): Int {
    val cartModifications = cartModificationList?.cartModifications
    var count = 0
    if (cartModifications != null && !cartModifications.isEmpty() && cartModificationList != null) {
        val currentModifications = cartModificationList.cartModifications
        if (currentModifications != null) {
            // Null entries are skipped, and a null or empty list yields 0.
            count = currentModifications.filterNotNull().filter { modification ->
                if (successful) modification.isSuccessFul else !modification.isSuccessFul
            }.size
        }
    }
    return count
}

fun handleShortcutIntent(intent: Intent?, masterActivity: BaseActivity) {
    var target: Intent? = null
    if (!arrayOf<Any?>(intent, masterActivity).contains(null)) {
        // Each extra is removed before navigating, so handling the same intent again does not
        // reopen the screen. Only the first matching extra is acted on, checked in this order.
        // Only a non-null value is tested, which is why the shortcut stores the key as its own
        // value.
        if (intent?.getStringExtra("SCANNER_BY_SHORTCUT") != null) {
            intent.removeExtra("SCANNER_BY_SHORTCUT")
            target = Intent(masterActivity, ScannerActivity::class.java).putExtra("SCANNING_MODE", 1)
        } else if (intent?.getStringExtra("BOOKMARK_BY_SHORTCUT") != null) {
            intent.removeExtra("BOOKMARK_BY_SHORTCUT")
            target = Intent(masterActivity, BookmarkListActivity::class.java)
        } else if (intent?.getStringExtra("CHEMICAL_DB__BY_SHORTCUT") != null) {
            intent.removeExtra("CHEMICAL_DB__BY_SHORTCUT")
            target = Intent()
            target.component = ComponentName(masterActivity.packageName, "eu.galdarex.bgrouplibrary.activities.chemical.ChemicalListActivity")
        }
        if (target != null) {
            masterActivity.startActivityWithTransition(target)
        }
    }
}

fun setProgressVisible(fragment: MasterFragment?, visible: Boolean) {
    if (visible) {
        if (fragment != null) {
            fragment.showProgressIndicator(2131427975, 2131624397)
        }
    } else if (fragment != null) {
        fragment.hideProgressIndicator()
    }
}

fun removeItemsAndProceed(
    owner: LifecycleOwner?,
    proceedData: ProceedData?,
    successCallback: () -> Unit
) {
    if (!arrayOf<Any?>(owner, proceedData).contains(null)) {
        // Only the first item is handed to the controller. With nothing to remove, the callback
        // runs at once, and a null owner or data does nothing at all.
        val itemsToRemove = proceedData?.itemsToRemove
        if (itemsToRemove != null && !itemsToRemove.isEmpty()) {
            val first = proceedData!!.itemsToRemove.first()
            val onItemsRemoved = proceedData.defaultCartEntryController.onItemsRemoved(first)
            val handler = ResultFunction(first, proceedData, owner!!, successCallback, 1)
            onItemsRemoved.observe(owner, FunctionDelegateAdapter(handler, 2))
        } else {
            successCallback.invoke()
        }
    }
}
