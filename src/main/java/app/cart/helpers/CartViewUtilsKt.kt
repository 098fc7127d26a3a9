/*
 * Collects unrelated top-level helpers: theme attribute lookup, binding product data into cart
 * rows and headers, launcher shortcut creation and dispatch, ASCII case handling, a Poly1305 tag
 * computation and directional focus geometry on rectangles. The focus helpers share Android's
 * direction codes 17, 33, 66 and 130 (FOCUS_LEFT, FOCUS_UP, FOCUS_RIGHT, FOCUS_DOWN), and
 * isBetterFocusCandidate builds on isInFocusBeam and getGapInDirection. computeMac reads the key
 * and message through readUnsignedIntLE and writes its tag through writeLongLittleEndian.
 * addLaunchShortcut stores each shortcut's key as a string extra, which is the form
 * handleShortcutIntent later checks for. None of the helpers keep state between calls.
 */
package app.cart.helpers

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Icon
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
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

import util.StringUtils

import tags.CartTag

import com.bumptech.glide.RequestManager

import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.BaseActivity
import eu.galdarex.bgrouplibrary.activities.bookmarks.BookmarkListActivity
import eu.galdarex.bgrouplibrary.activities.scanner.ScannerActivity
import eu.galdarex.bgrouplibrary.data.company.SalesCompany
import eu.galdarex.bgrouplibrary.data.order.CartModificationList
import eu.galdarex.bgrouplibrary.data.order.DeliveryMode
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

import java.io.Closeable
import java.io.Serializable
import java.util.Arrays

import kotlin.math.sqrt


/**
 * Resolves a theme attribute that must be present. If it is missing, this throws
 * IllegalArgumentException naming the caller-supplied component and the attribute's resource name,
 * instead of returning null as resolveThemeAttribute does.
 */
fun getRequiredThemeAttribute(context: Context, attrRes: Int, name: String): TypedValue {
    val typedValue = resolveThemeAttribute(attrRes, context)
    if (typedValue != null) {
        return typedValue
    }
    throw IllegalArgumentException(String.format("%1\$s requires a value for the %2\$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).", name, context.resources.getResourceName(attrRes)))
}

/**
 * Rounds half away from zero by adding ±0.5 before toInt truncates toward zero. For example, 2.5
 * gives 3.0 and then 3, -2.5 gives -3.0 and then -3, and -2.4 gives -2.9 and then -2.
 */
fun roundFloat(f: Float): Int {
    return (f + if (f < 0.0f) -0.5f else 0.5f).toInt()
}

/**
 * Uses a keyed tag id, so the cart tag does not overwrite a plain setTag value held by the same
 * view.
 */
fun View.setViewTagData(tag: CartTag?) {
    setTag(R.id.vfg_cart_entry_tag, tag)
}

/**
 * Picks the first non-null mode that is neither same-day delivery nor pickup. If there is no such
 * mode, or the adapter or its items are null, the current selection is left as it is.
 */
fun selectDefaultDeliveryMode(adapter: ShippingAdapter?) {
    adapter ?: return
    @Suppress("UNCHECKED_CAST")
    val deliveryModes = adapter.items as List<DeliveryMode?>? ?: return
    val first = deliveryModes.firstOrNull { mode ->
        mode != null && !mode.isSameDayDelivery && !mode.isPickup
    }
    if (first != null) {
        adapter.selectedMode = first
    }
}

/**
 * Builds one launcher shortcut that reopens the app's launch activity and appends it to the
 * shortcuts list. If the package has no launch intent, nothing is added.
 */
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
    // The extra's value equals its key, so a later getStringExtra(extraKey) is non-null; that is
    // the test handleShortcutIntent applies. CLEAR_TOP brings an existing instance forward instead
    // of stacking a new one.
    val addFlags = launchIntent?.putExtra(extraKey, extraKey)?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    if (addFlags != null) {
        // The localized text serves as both the short and the long label.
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

/**
 * Replaces the layout params with new MATCH_PARENT-width (-1), WRAP_CONTENT-height (-2) margin
 * params. Any other params set earlier are lost.
 */
fun ViewGroup.applyMargins(left: Int, top: Int, bottom: Boolean) {
    val marginLayoutParams: ViewGroup.MarginLayoutParams = ViewGroup.MarginLayoutParams(-1, -2)
    // The left margin is mirrored to the right side. The bottom margin equals the top margin only
    // when bottom is true; otherwise it is 0.
    marginLayoutParams.setMargins(left, top, left, if (bottom) top else 0)
    layoutParams = marginLayoutParams
}

/**
 * Shows the successor title and message only when at least one cart modification has
 * successorMaterial set to true. Otherwise both views stay as they were, and this method never
 * hides them.
 */
fun showSuccessorMessage(modificationWrapper: CartModificationWrapper?, successorTitle: TextView, successorMessage: TextView) {
    if (modificationWrapper != null && modificationWrapper.hasSuccessorMaterial()) {
        var toastMessage: ToastMessage? = null
        if (modificationWrapper.hasSuccessorMaterial()) {
            var count = 0
            val cartModifications = modificationWrapper.cartModificationList?.cartModifications
            if (cartModifications != null) {
                // A null successorMaterial counts as false.
                count = cartModifications.filter { it.successorMaterial ?: false }.size
            }
            if (count != 0) {
                // Exactly one successor uses the singular texts. Two or more pass the count into
                // the header text, so three successors, for example, produce the
                // multiple-successor header formatted with 3.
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

/**
 * Fills one product row. It hides the text and icon views, loads the thumbnail and texts, wires
 * the price view to the state view, and starts a price load chosen by loadType. Null optional
 * views are skipped one by one.
 */
fun bindProductItem(textView: View?, iconView: View?, thumbnailView: ThumbnailView?, title: TextViewFont?, articleCode: TextViewFont?, product: Product?, glideContainer: RequestManager, stateView: View, priceLabelView: PriceProgress?, priceValueView: TextView?, salesCompany: SalesCompany?, user: User?, deliveryView: TextView?, loadType: LoadMode, salesProduct: Product?) {
    if (textView != null) {
        ViewHelpers.setGone(textView)
    }
    if (iconView != null) {
        ViewHelpers.setGone(iconView)
    }
    if (thumbnailView != null) {
        val mediumUrl = product?.mainImage?.mediumUrl
        thumbnailView.loadUrl(glideContainer, StringUtils.toSourceString(mediumUrl))
    }
    if (title != null) {
        title.setMyText(product?.title)
    }
    if (articleCode != null) {
        articleCode.setMyText(product?.plainCode)
    }
    ViewHelpers.setVisible(stateView)
    if (priceLabelView != null) {
        // The callback receives the price view, the state view made visible just above, the value
        // view and the user.
        priceLabelView.setPriceTextCallback(CaptureSessionCallback(priceLabelView, stateView, priceValueView, user))
    }
    if (priceLabelView != null) {
        // Tax display depends on the thumbnail's context. A null thumbnail passes a null context.
        priceLabelView.setShowTax(PriceProgress.shouldShowPriceToggle(thumbnailView?.context))
    }
    // PRODUCT loads prices for the whole product, PRICE_INFOS reuses the product's existing price
    // infos, and HEADER posts a header update without a fragment or variant. Any other mode starts
    // no load.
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
        priceLabelView.taxView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f)
    }
    // Runs after every price set-up step above, so the configured price view ends up hidden when
    // this method returns.
    ViewHelpers.setGone(priceLabelView)
    if (deliveryView != null) {
        val hint = LocalizationManager.localize("cart_entry_hint_sales_status_81").toString()
        // The hint is cleared only when the sales product's status is "80", or is "81" and in
        // stock. Any other status, including a null sales product or status, shows the hint.
        deliveryView.text = if (salesProduct?.salesStatus != "80" && (salesProduct?.salesStatus != "81" || !(salesProduct?.isInStock ?: false))) hint else null
    }
}

/**
 * Fills a product summary header. The steps match bindProductItem, but there is no state view, tax
 * display is forced off, and the price load is always a header update carrying the header fragment
 * and the chosen variant option.
 */
fun bindProductSummary(thumbnailView: ThumbnailView?, name: TextViewFont?, description: TextViewFont?, articleCode: TextViewFont?, product: Product, glideContainer: RequestManager, priceLabelView: PriceProgress?, priceValueView: TextView?, salesCompany: SalesCompany?, user: User?, productHeaderFragment: ProductHeaderFragment?, materialVariantOption: MaterialVariantOption?) {
    if (thumbnailView != null) {
        val mainImage = product.mainImage
        thumbnailView.loadUrl(glideContainer, StringUtils.toSourceString(mainImage?.mediumUrl))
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
        priceLabelView.setPriceTextCallback(CaptureSessionCallback(priceLabelView, null, priceValueView, user))
    }
    if (priceLabelView != null) {
        priceLabelView.setShowTax(false)
    }
    if (priceLabelView != null) {
        priceLabelView.postHeaderUpdate(productHeaderFragment, salesCompany, user, materialVariantOption, NetPriceConfig.current(), 1, null)
    }
    if (priceLabelView != null) {
        priceLabelView.taxView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f)
    }
    ViewHelpers.setGone(priceLabelView)
}

/**
 * Plain Int sum, so overflow wraps around. An empty array gives 0.
 */
fun sumArray(array: IntArray): Int {
    var sum = 0
    for (element in array) {
        sum += element
    }
    return sum
}

/**
 * Despite taking a Long, this writes exactly four bytes, lowest first, at offset..offset+3, and
 * drops any higher bits. The caller must leave room for four bytes.
 */
fun writeLongLittleEndian(sink: ByteArray, value: Long, offset: Int) {
    var remaining = value
    var i = 0
    do {
        sink[offset + i] = (remaining and 255L).toInt().toByte()
        remaining = remaining shr 8
        i++
    } while (i < 4)
}

/**
 * Scans until the first uppercase ASCII letter and copies the characters only from that point on.
 * When no such letter exists, the same String instance is returned.
 */
fun toLowerAscii(text: String): String {
    val length = text.length
    for (i in 0 until length) {
        val current = text[i]
        if (current >= 'A' && current <= 'Z') {
            val chars = text.toCharArray()
            for (j in i until length) {
                val c = chars[j]
                if (c in 'A'..'Z') {
                    // XOR with 0x20 flips the ASCII case bit, so 'A' (0x41) becomes 'a' (0x61).
                    // Characters outside A–Z, including non-ASCII letters, are untouched.
                    chars[j] = (c.code xor 0x20).toChar()
                }
            }
            return String(chars)
        }
    }
    return text
}

/**
 * Mirror of toLowerAscii for a–z. It returns the same instance when nothing needs changing.
 */
fun toUpperAscii(text: String): String {
    val length = text.length
    for (i in 0 until length) {
        val current = text[i]
        if (current >= 'a' && current <= 'z') {
            val chars = text.toCharArray()
            for (j in i until length) {
                val c = chars[j]
                if (c in 'a'..'z') {
                    chars[j] = (c.code xor 0x20).toChar()
                }
            }
            return String(chars)
        }
    }
    return text
}

/**
 * Returns true when first beats second as the next focus target from source. First must be in the
 * beam and second must not; a second that is not fully past the source then loses at once.
 * Otherwise left/right always favour first, and up/down compare first's gap with the distance to
 * second's far edge.
 */
fun isBetterFocusCandidate(direction: Int, source: Rect, first: Rect, second: Rect): Boolean {
    val firstInFocusBeam = isInFocusBeam(direction, source, first)
    val secondInFocusBeam = isInFocusBeam(direction, source, second)
    if (secondInFocusBeam || !firstInFocusBeam) {
        return false
    }
    // the second rect does not lie fully in the given direction of the source
    when (direction) {
        17 -> if (source.left < second.right) return true
        33 -> if (source.top < second.bottom) return true
        66 -> if (source.right > second.left) return true
        130 -> if (source.bottom > second.top) return true
        else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
    }
    // Left and right already returned true through the final line. Only up and down reach the
    // far-edge comparison, so the 17 and 66 branches of the inner when are never taken.
    if (direction != 17 && direction != 66) {
        val gap = getGapInDirection(direction, source, first)
        val farEdgeDistance = when (direction) {
            17 -> source.left - second.left
            33 -> source.top - second.top
            66 -> second.right - source.right
            130 -> second.bottom - source.bottom
            else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
        }
        // The far-edge distance is clamped to at least 1. For example, with a gap of 0 and a far
        // edge 0 away, 0 < 1 still favours first.
        return gap < Math.max(1, farEdgeDistance)
    }
    return true
}

/**
 * A rect is in the beam when it overlaps the source on the axis across the move: the vertical
 * extent for left/right and the horizontal extent for up/down. Touching edges count, because the
 * comparisons are inclusive.
 */
fun isInFocusBeam(direction: Int, source: Rect, dest: Rect): Boolean {
    when (direction) {
        17, 66 -> return dest.bottom >= source.top && dest.top <= source.bottom
        33, 130 -> return dest.right >= source.left && dest.left <= source.right
        else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
    }
}

/**
 * Each byte becomes two lowercase hex digits. For a Byte, the formatter treats negatives as
 * unsigned, so -1 gives "ff".
 */
fun toHexString(bytes: ByteArray): String {
    val builder = StringBuilder(bytes.size * 2)
    for (i in bytes.indices) {
        builder.append(String.format("%02x", bytes[i]))
    }
    return builder.toString()
}

/**
 * Closes the receiver while keeping the primary failure. With no cause, a close failure
 * propagates. With a cause, the close failure is attached to it as suppressed and is not thrown. A
 * null receiver does nothing.
 */
fun Closeable?.closeFinally(cause: Throwable?) {
    if (this == null) {
        return
    }
    if (cause == null) {
        close()
        return
    }
    try {
        close()
    } catch (closeException: Throwable) {
        cause.addSuppressed(closeException)
    }
}

// Poly1305 one-time authenticator with a 32-byte key, producing a 16-byte tag
fun computeMac(key: ByteArray, data: ByteArray): ByteArray {
    // Bytes 0–15 of the key are r, split into five 26-bit limbs, and bytes 16–31 are s, added at
    // the end.
    if (key.size != 32) {
        throw IllegalArgumentException("The key length in bytes must be 32.")
    }
    // Each limb starts at bit 26·i, hence the byte offsets 0, 3, 6, 9, 12 and right shifts 0, 2,
    // 4, 6, 8. The masks also apply the standard clamping of r.
    val r0 = readUnsignedIntLE(0, key) and 0x3ffffffL
    val r1 = (readUnsignedIntLE(3, key) shr 2) and 0x3ffff03L
    val r2 = (readUnsignedIntLE(6, key) shr 4) and 0x3ffc0ffL
    val r3 = (readUnsignedIntLE(9, key) shr 6) and 0x3f03fffL
    val r4 = (readUnsignedIntLE(12, key) shr 8) and 0xfffffL
    // Multiplying by 5 folds products above 2^130 back down, since 2^130 ≡ 5 mod 2^130−5.
    val s1 = r1 * 5L
    val s2 = r2 * 5L
    val s3 = r3 * 5L
    val s4 = r4 * 5L
    val block = ByteArray(17)
    var h1 = 0L
    var offset = 0
    var h2 = 0L
    var h3 = 0L
    var h4 = 0L
    var h0 = 0L
    // Processes 16-byte chunks; the last chunk may be shorter. Empty data skips the loop, so h
    // stays 0 and the tag equals s.
    while (offset < data.size) {
        var length = Math.min(16, data.size - offset)
        System.arraycopy(data, offset, block, 0, length)
        // Appends the 0x01 pad byte after the chunk. For a full chunk it lands in block[16], which
        // sets bit 128 via the shl 24 in a4, since limb 4 starts at bit 104.
        block[length] = 1
        if (length != 16) {
            length++
            Arrays.fill(block, length, 17, 0.toByte())
        }
        val a0 = h0 + (readUnsignedIntLE(0, block) and 0x3ffffffL)
        val a1 = h1 + ((readUnsignedIntLE(3, block) shr 2) and 0x3ffffffL)
        val a2 = h2 + ((readUnsignedIntLE(6, block) shr 4) and 0x3ffffffL)
        val a3 = h3 + ((readUnsignedIntLE(9, block) shr 6) and 0x3ffffffL)
        val a4 = h4 + (((readUnsignedIntLE(12, block) shr 8) and 0x3ffffffL) or (block[16].toInt() shl 24).toLong())
        // Schoolbook multiply of (h + block) by r mod 2^130−5 in limbs. Each d carries its
        // overflow above 26 bits into the next.
        val d0 = a4 * s1 + (a3 * s2 + (a2 * s3 + (a1 * s4 + a0 * r0)))
        val d1 = a4 * s2 + (a3 * s3 + (a2 * s4 + (a1 * r0 + a0 * r1))) + (d0 shr 26)
        val d2 = a4 * s3 + (a3 * s4 + (a2 * r0 + (a1 * r1 + a0 * r2))) + (d1 shr 26)
        val d3 = a4 * s4 + (a3 * r0 + (a2 * r1 + (a1 * r2 + a0 * r3))) + (d2 shr 26)
        val d4 = a4 * r0 + (a3 * r1 + (a2 * r2 + (a1 * r3 + a0 * r4))) + (d3 shr 26)
        h4 = d4 and 0x3ffffffL
        // The carry out of limb 4 wraps back to limb 0 times 5, and its remainder moves into limb
        // 1.
        val carry = (d4 shr 26) * 5L + (d0 and 0x3ffffffL)
        h1 = (d1 and 0x3ffffffL) + (carry shr 26)
        offset += 16
        h2 = d2 and 0x3ffffffL
        h3 = d3 and 0x3ffffffL
        h0 = carry and 0x3ffffffL
    }
    // Fully carries h so that every limb fits in 26 bits before the final reduction.
    val t2 = h2 + (h1 shr 26)
    val f2 = t2 and 0x3ffffffL
    val t3 = h3 + (t2 shr 26)
    val f3 = t3 and 0x3ffffffL
    val t4 = h4 + (t3 shr 26)
    val f4 = t4 and 0x3ffffffL
    val t0 = (t4 shr 26) * 5L + h0
    val f0 = t0 and 0x3ffffffL
    val f1 = (h1 and 0x3ffffffL) + (t0 shr 26)
    // g = h + 5 − 2^130, where 67108864 is 2^26 at the top limb. g4 is negative exactly when h <
    // 2^130−5.
    val g0 = f0 + 5L
    val g1 = f1 + (g0 shr 26)
    val g2 = f2 + (g1 shr 26)
    val g3 = f3 + (g2 shr 26)
    val g4 = f4 + (g3 shr 26) - 67108864L
    // select is all ones when g4 is negative, so h is kept; otherwise g is kept. The choice is
    // made with masks instead of a branch.
    val select = g4 shr 63
    val inverse = select.inv()
    val out1 = (f1 and select) or ((g1 and 0x3ffffffL) and inverse)
    val out2 = (f2 and select) or ((g2 and 0x3ffffffL) and inverse)
    val out3 = (f3 and select) or ((g3 and 0x3ffffffL) and inverse)
    // Repacks the five 26-bit limbs into four 32-bit words and adds s with carries through
    // word>>32. The final word is truncated to 32 bits, so the sum is taken mod 2^128.
    val word0 = readUnsignedIntLE(16, key) + (((f0 and select) or ((g0 and 0x3ffffffL) and inverse) or (out1 shl 26)) and 0xffffffffL)
    val word1 = readUnsignedIntLE(20, key) + (((out1 shr 6) or (out2 shl 20)) and 0xffffffffL) + (word0 shr 32)
    val word2 = readUnsignedIntLE(24, key) + (((out2 shr 12) or (out3 shl 14)) and 0xffffffffL) + (word1 shr 32)
    val word3 = (readUnsignedIntLE(28, key) + (((((g4 and inverse) or (f4 and select)) shl 8) or (out3 shr 18)) and 0xffffffffL) + (word2 shr 32)) and 0xffffffffL
    val mac = ByteArray(16)
    writeLongLittleEndian(mac, word0 and 0xffffffffL, 0)
    writeLongLittleEndian(mac, word1 and 0xffffffffL, 4)
    writeLongLittleEndian(mac, word2 and 0xffffffffL, 8)
    writeLongLittleEndian(mac, word3, 12)
    return mac
}

/**
 * Widens an IntArray element by element into a new LongArray. A LongArray is returned as the same
 * instance, and any other value, including null, gives null.
 */
fun toLongArrayOrNull(value: Serializable?): LongArray? {
    if (value is IntArray) {
        val result = LongArray(value.size)
        for (i in value.indices) {
            result[i] = value[i].toLong()
        }
        return result
    }
    if (value is LongArray) {
        return value
    }
    return null
}

fun createSalesStatusHintView(context: Context): AppCompatTextView {
    val view = AppCompatTextView(context, null)
    val resources = context.resources
    view.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.consent_primary))
    view.gravity = Gravity.START
    val message = LocalizationManager.localize("cart_delete_items_with_sales_status_81_message").toString()
    view.text = message
    // COMPLEX_UNIT_PX, because getDimension already returns pixels. Bottom padding is
    // left at 0.
    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.cart_hint_text_size))
    view.setTypeface(view.typeface, Typeface.BOLD)
    // The padding is truncated to whole pixels.
    val padding = resources.getDimension(R.dimen.cart_hint_padding).toInt()
    view.setPadding(padding, padding, padding, 0)
    return view
}

/**
 * Euclidean distance between two points, computed in double and narrowed to Float.
 */
fun distanceF(x1: Float, y1: Float, x2: Float, y2: Float): Float {
    val dx = (x1 - x2).toDouble()
    val dy = (y1 - y2).toDouble()
    return sqrt((dy * dy) + (dx * dx)).toFloat()
}

/**
 * Same as distanceF for integer coordinates. The differences are taken in Int before widening.
 */
fun distanceI(x1: Int, y1: Int, x2: Int, y2: Int): Float {
    val dx = (x1 - x2).toDouble()
    val dy = (y1 - y2).toDouble()
    return sqrt((dy * dy) + (dx * dx)).toFloat()
}

/**
 * Compares two strings, ignoring case for ASCII letters only. Equal references match at once, and
 * different lengths never match.
 */
fun equalsIgnoreCaseAscii(first: String, second: String): Boolean {
    val length = first.length
    if (first === second) {
        return true
    }
    if (length != second.length) {
        return false
    }
    for (i in 0 until length) {
        val firstChar = first[i]
        val secondChar = second[i]
        if (firstChar != secondChar) {
            // Maps letters to 0..25 for either case: 'A' gives 65|32=97, so 0. Anything else gives
            // 26 or more, because negatives wrap through the 16-bit mask; for example '@' gives
            // 96−97 → 65535.
            val folded = ((firstChar.code or 0x20) - 97) and 0xffff
            // The ≥26 check keeps non-letters that differ only in bit 0x20 from matching. '['
            // (0x5B) folds to 0x7B like '{', gives 26, and is rejected.
            if (folded >= 26 || folded != (((secondChar.code or 0x20) - 97) and 0xffff)) {
                return false
            }
        }
    }
    return true
}

/**
 * Counts non-null modifications whose success flag equals successful. A null or empty list gives
 * 0.
 */
fun countSuccessfulModifications(cartModificationList: CartModificationList?, successful: Boolean): Int {
    val cartModifications = cartModificationList?.cartModifications
    var count = 0
    if (cartModifications != null && !cartModifications.isEmpty() && cartModificationList != null) {
        val currentModifications = cartModificationList.cartModifications
        if (currentModifications != null) {
            count = currentModifications.filterNotNull().filter { modification ->
                if (successful) modification.isSuccessFul else !modification.isSuccessFul
            }.size
        }
    }
    return count
}

/**
 * Opens the screen asked for by a launcher shortcut extra. The scanner, bookmark and chemical keys
 * are checked in that order, and only the first match is used. A null intent or activity does
 * nothing.
 */
fun handleShortcutIntent(intent: Intent?, masterActivity: BaseActivity) {
    var target: Intent? = null
    if (!arrayOf<Any?>(intent, masterActivity).contains(null)) {
        if (intent?.getStringExtra("SCANNER_BY_SHORTCUT") != null) {
            // Removing the extra keeps the same intent from triggering the screen again on a later
            // call.
            intent.removeExtra("SCANNER_BY_SHORTCUT")
            target = Intent(masterActivity, ScannerActivity::class.java).putExtra("SCANNING_MODE", 1)
        } else if (intent?.getStringExtra("BOOKMARK_BY_SHORTCUT") != null) {
            intent.removeExtra("BOOKMARK_BY_SHORTCUT")
            target = Intent(masterActivity, BookmarkListActivity::class.java)
        } else if (intent?.getStringExtra("CHEMICAL_DB__BY_SHORTCUT") != null) {
            intent.removeExtra("CHEMICAL_DB__BY_SHORTCUT")
            // The chemical list is addressed by class name inside this package, not by a class
            // reference.
            target = Intent()
            target.component = ComponentName(masterActivity.packageName, "eu.galdarex.bgrouplibrary.activities.chemical.ChemicalListActivity")
        }
        if (target != null) {
            masterActivity.startActivityWithTransition(target)
        }
    }
}

/**
 * Returns true when dest lies further along the direction than source. For left: source 100..200
 * and dest 0..150 give 200>150 and 100>0, so true. The direction must be one of the four focus
 * codes.
 */
fun isPastCandidate(direction: Int, source: Rect, dest: Rect): Boolean {
    when (direction) {
        17 -> return (source.right > dest.right || source.left >= dest.right) && source.left > dest.left
        33 -> return (source.bottom > dest.bottom || source.top >= dest.bottom) && source.top > dest.top
        66 -> return (source.left < dest.left || source.right <= dest.left) && source.right < dest.right
        130 -> {
            return (source.top < dest.top || source.bottom <= dest.top) && source.bottom < dest.bottom
        }
        else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
    }
}

/**
 * An inputType of 0 is InputType.TYPE_NULL, so this is false for fields with no input type set.
 */
fun hasInputType(text: EditText): Boolean {
    return text.inputType != 0
}

fun readUnsignedIntLE(offset: Int, bytes: ByteArray): Long {
    // Reads four bytes little-endian. The & 255 masks undo Byte sign extension, so the result lies
    // in 0..2^32−1. Indices offset..offset+3 must exist.
    return (((bytes[offset + 3].toLong() and 255) shl 24) or ((bytes[offset].toLong() and 255) or ((bytes[offset + 1].toLong() and 255) shl 8) or ((bytes[offset + 2].toLong() and 255) shl 16))) and 4294967295L
}

/**
 * Shows or hides the fragment's progress indicator. A null fragment does nothing in either case.
 */
fun setProgressVisible(fragment: MasterFragment?, visible: Boolean) {
    if (visible) {
        if (fragment != null) {
            fragment.showProgressIndicator(R.id.cart_view_utils_kt_item, R.layout.progress_indicator)
        }
    } else if (fragment != null) {
        fragment.hideProgressIndicator()
    }
}

/**
 * Distance along the direction from the source's leading edge to dest's near edge. For left:
 * source.left=100 and dest.right=80 give 20. Overlapping rects give 0.
 */
fun getGapInDirection(direction: Int, source: Rect, dest: Rect): Int {
    val start: Int
    val end: Int
    when (direction) {
        17 -> {
            start = source.left
            end = dest.right
        }
        33 -> {
            start = source.top
            end = dest.bottom
        }
        66 -> {
            start = dest.left
            end = source.right
        }
        130 -> {
            start = dest.top
            end = source.bottom
        }
        else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
    }
    return Math.max(0, start - end)
}

/**
 * Distance between the two rect centres across the move, taken on the vertical axis for left/right
 * and the horizontal axis for up/down. Halves are truncated by integer division.
 */
fun getCenterDistanceInDirection(direction: Int, source: Rect, dest: Rect): Int {
    when (direction) {
        17, 66 -> return Math.abs((source.top + (source.height() / 2)) - (dest.top + (dest.height() / 2)))
        33, 130 -> return Math.abs((source.left + (source.width() / 2)) - (dest.left + (dest.width() / 2)))
        else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
    }
}

/**
 * Removes only the first entry of itemsToRemove and observes the removal result with a
 * ResultFunction built from the same arguments. If the list is empty or null, the success callback
 * runs at once. A null owner or proceedData does nothing and does not run the callback.
 */
fun removeItemsAndProceed(
    owner: LifecycleOwner?,
    proceedData: ProceedData?,
    successCallback: () -> Unit
) {
    if (!arrayOf<Any?>(owner, proceedData).contains(null)) {
        val itemsToRemove = proceedData?.itemsToRemove
        if (itemsToRemove != null && !itemsToRemove.isEmpty()) {
            val first = proceedData!!.itemsToRemove.first()
            val onItemsRemoved = proceedData.defaultCartEntryController.removeEntry(first)
            val handler = ResultFunction(first, proceedData, owner!!, successCallback, 1)
            onItemsRemoved.observe(owner, FunctionDelegateAdapter(handler, 2))
        } else {
            successCallback.invoke()
        }
    }
}

/**
 * Resolves the attribute against the context's theme, following references because resolveRefs is
 * true. Returns null when the theme does not define it.
 */
fun resolveThemeAttribute(attrRes: Int, context: Context): TypedValue? {
    val typedValue = TypedValue()
    if (context.theme.resolveAttribute(attrRes, typedValue, true)) {
        return typedValue
    }
    return null
}

/**
 * Only a value typed TYPE_INT_BOOLEAN is used, and any non-zero data counts as true. A missing
 * attribute or a value of another type returns defaultValue.
 */
fun resolveBoolean(context: Context, attrRes: Int, defaultValue: Boolean): Boolean {
    var result = defaultValue
    val typedValue = resolveThemeAttribute(attrRes, context)
    if (typedValue != null && typedValue.type == TypedValue.TYPE_INT_BOOLEAN) {
        result = typedValue.data != 0
    }
    return result
}
