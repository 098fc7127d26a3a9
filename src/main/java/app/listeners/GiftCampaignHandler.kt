/*
 * Provides a one-argument callback that does one of two jobs, chosen by which constructor built
 * it. In the first job it fills a GiftCampaignLayout from GiftCampaignData. It hides the layout
 * when no gift list has entries, inflates and binds the child views on the first call, then sets
 * the caption, an optional progress bar towards the next gift level, and rows of gifts handed to
 * populateRows. In the second job it handles a DataResult for a SubscriptionActivity: it hides the
 * progress overlay on request, then opens the subscription details or shows an error dialog. The
 * object stored in target must match the type that invoke casts it to for the chosen mode.
 */
package app.listeners

import dialogs.DialogUtils
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import app.binding.ShapeAppearanceHolder
import app.subscription2.SubscriptionDialogClickListener
import app.ui3.DismissDialogListener
import app.util2.AppUtils
import androidx.viewbinding.ViewBindings
import app.util3.CommonUtils
import app.view.util.ViewHelpers
import com.hybris.mobile.lib.http.utils.CursorUtils
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.subscription.SubscriptionActivity
import eu.galdarex.bgrouplibrary.data.company.SalesCompany
import eu.galdarex.bgrouplibrary.data.subscription.Subscription
import eu.galdarex.bgrouplibrary.repository.CompanyRepository
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.repository.GiftCampaignData
import eu.galdarex.bgrouplibrary.repository.GiftData
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.BernerProgressBar
import eu.galdarex.bgrouplibrary.views.GiftCampaignLayout
import eu.galdarex.bgrouplibrary.views.TextViewFont
import eu.galdarex.bgrouplibrary.views.localization.ButtonLocalizable
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.jvm.internal.Lambda

/**
 * Extends Lambda with arity 1 and implements a one-argument function type, so one instance can be
 * passed wherever an (Any?) -> Unit callback is expected.
 */
class GiftCampaignHandler : Lambda<Unit>, (Any?) -> Unit {

    // 0 binds gift campaign data, 1 handles a subscription result
    val mode: Int
    /**
     * Receives the work: a GiftCampaignLayout in mode 0 or a SubscriptionActivity in mode 1. It is
     * held as their common KeyEvent.Callback supertype and cast back in invoke.
     */
    val target: KeyEvent.Callback
    /**
     * The meaning depends on mode: in mode 0 it enables the voucher-and-gift combination check
     * together with the company setting, and in mode 1 it asks for the progress overlay to be
     * hidden.
     */
    val flag: Boolean

    /**
     * Builds the mode 0 handler that binds campaign data into the given layout.
     */
    constructor(view: GiftCampaignLayout, avoidVoucherCombination: Boolean) : super(1) {
        mode = 0
        target = view
        flag = avoidVoucherCombination
    }

    /**
     * Builds the mode 1 handler for a subscription result shown on the given activity.
     */
    constructor(hideProgress: Boolean, activity: SubscriptionActivity) : super(1) {
        mode = 1
        flag = hideProgress
        target = activity
    }

    /**
     * Casts value according to mode: a nullable GiftCampaignData in mode 0, a DataResult in mode
     * 1. A value of any other type makes the cast throw.
     */
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val campaignData = value as GiftCampaignData?
                val view = target as GiftCampaignLayout
                val avoidVoucherCombination = flag
                with(view) {
                    // The data is stored on the layout before the emptiness check, so even a null
                    // or giftless campaign replaces what the layout held.
                    this.giftCampaignData = campaignData
                    // A null campaign counts as empty here, because each safe call yields null.
                    // The layout is then hidden and invoke returns before any view is built or
                    // made visible.
                    if (campaignData?.currentLevel?.gifts.isNullOrEmpty()
                            && campaignData?.nextLevel?.gifts.isNullOrEmpty()
                            && campaignData?.unApplicableVisibleGifts?.gifts.isNullOrEmpty()) {
                        ViewHelpers.setGone(this)
                        return
                    }
                    // Inflation and binding run only while the layout has no children. Later calls
                    // reuse the stored binding and only refresh its contents.
                    if (childCount == 0) {
                        // Inflated with attachToRoot false and then added explicitly, so the
                        // inflated RelativeLayout becomes a child of this layout.
                        val inflated = AppUtils.getLayoutInflater(context).inflate(R.layout.view_gift_campaign, this, false)
                        addView(inflated)

                        // looks up a child the layout cannot work without
                        fun requireView(id: Int): View = ViewBindings.findChildViewById<View>(inflated, id)
                                ?: throw NullPointerException(
                                        "Missing required view with ID: " + inflated.resources.getResourceName(id))

                        // Each lookup throws NullPointerException naming the resource if the id is
                        // absent, so a layout file lacking any of these views fails here rather
                        // than later.
                        val actionButton = requireView(R.id.gift_campaign_handler_item) as ButtonLocalizable
                        val endAmountText = requireView(R.id.gift_campaign_handler_item_gift_campaign_handler) as AppCompatTextView
                        // Views that are looked up but not kept are still checked for presence and
                        // type by the lookup and cast.
                        requireView(R.id.gift_campaign_handler_item_gift_campaign_handler_2) as RelativeLayout
                        val root = inflated as RelativeLayout
                        val titleText = requireView(R.id.gift_campaign_handler_item_gift_campaign_handler_3) as TextViewFont
                        val combinationNoticeText = requireView(R.id.gift_campaign_handler_item_gift_campaign_handler_4) as TextViewFont
                        val subtitleText = requireView(R.id.gift_campaign_handler_item_gift_campaign_handler_5) as TextViewFont
                        val giftRowsContainer = requireView(R.id.gift_campaign_handler_item_gift_campaign_handler_6) as LinearLayout
                        val extraGiftsContainer = requireView(R.id.gift_campaign_handler_item_gift_campaign_handler_7) as LinearLayout
                        val headerLayout = requireView(R.id.gift_campaign_handler_item_gift_campaign_handler_8) as RelativeLayout
                        val progressBar = requireView(R.id.gift_campaign_handler_item_gift_campaign_handler_9) as BernerProgressBar
                        val progressLayout = requireView(R.id.gift_campaign_handler_item_gift_campaign_handler_10) as RelativeLayout
                        requireView(R.id.gift_campaign_handler_item_gift_campaign_handler_11) as FrameLayout
                        requireView(R.id.gift_campaign_handler_item_gift_campaign_handler_12) as FrameLayout
                        requireView(R.id.gift_campaign_handler_item_gift_campaign_handler_13) as FrameLayout
                        val startAmountText = requireView(R.id.gift_campaign_handler_item_gift_campaign_handler_14) as AppCompatTextView
                        requireView(R.id.gift_campaign_handler_item_gift_campaign_handler_15) as RelativeLayout

                        // update view
                        val holder = ShapeAppearanceHolder(0)
                        // Later code reads these views back from binding and casts each one to the
                        // concrete type assigned here.
                        holder.root = root
                        holder.actionButton = actionButton
                        holder.endAmountText = endAmountText
                        holder.titleText = titleText
                        holder.combinationNoticeText = combinationNoticeText
                        holder.subtitleText = subtitleText
                        holder.giftRowsContainer = giftRowsContainer
                        holder.extraGiftsContainer = extraGiftsContainer
                        holder.headerLayout = headerLayout
                        holder.progressBar = progressBar
                        holder.progressLayout = progressLayout
                        holder.startAmountText = startAmountText
                        // From here on, invoke reaches the child views only through binding.
                        binding = holder
                    }
                    if (campaignData != null) {
                        val company: SalesCompany = CompanyRepository.getInstance(context).salesCompany
                        // The notice applies only when both the caller's flag and the company
                        // setting are true. In that case it replaces the progress section, as the
                        // next two lines show.
                        val avoidCombination = avoidVoucherCombination && company.isAvoidVoucherAndGiftCombination

                        ViewHelpers.setVisibleOrGone(binding.progressLayout as RelativeLayout, !avoidCombination)
                        ViewHelpers.setVisibleOrGone(binding.combinationNoticeText as TextViewFont, avoidCombination)

                        // bindCaption receives the same avoidCombination decision that chose
                        // between the progress section and the notice.
                        bindCaption(campaignData, avoidCombination)
                        // Both gift containers are emptied and the rows container hidden before
                        // refilling, so rebinding the same layout does not stack old rows. The
                        // rows container is shown again at the end.
                        ViewHelpers.setGone(binding.giftRowsContainer as LinearLayout)
                        (binding.giftRowsContainer as LinearLayout).removeAllViews()
                        (binding.extraGiftsContainer as LinearLayout).removeAllViews()
                        // Resets expanded before animateDetails runs, so every rebind starts from
                        // expanded = false.
                        expanded = false
                        animateDetails()
                        // lowest threshold of the next level
                        val gifts = campaignData.nextLevel?.gifts
                        // End of the progress range: the smallest threshold among next-level
                        // gifts, at scale 2 with HALF_EVEN rounding, or zero if there are no
                        // next-level gifts.
                        val amountToNextLevelBigDecimal: BigDecimal
                        if (gifts != null) {
                            var giftAmount: Double
                            var giftWithMinThreshold: GiftData? = null
                            val iterator = gifts.iterator()
                            // A single gift is taken as is. With more gifts, each later one
                            // replaces the choice only when strictly smaller, so among equal
                            // thresholds the first wins. A null gift or threshold compares as 0.0,
                            // e.g. thresholds 30, null, 20 pick the null entry, which then yields
                            // zero below.
                            if (iterator.hasNext()) {
                                giftWithMinThreshold = iterator.next()
                                if (iterator.hasNext()) {
                                    giftAmount = giftWithMinThreshold?.threshold ?: 0.0
                                    do {
                                        val next = iterator.next()
                                        val nextAmount = next?.threshold ?: 0.0
                                        if (giftAmount.compareTo(nextAmount) > 0) {
                                            giftWithMinThreshold = next
                                            giftAmount = nextAmount
                                        }
                                    } while (iterator.hasNext())
                                }
                            }
                            // BigDecimal(double) keeps the exact binary value, e.g. 19.99 becomes
                            // 19.98999…, and setScale(2) rounds it back to 19.99.
                            amountToNextLevelBigDecimal = giftWithMinThreshold?.threshold
                                    ?.let { BigDecimal(it).setScale(2, RoundingMode.HALF_EVEN) }
                                    ?: BigDecimal(0.0)
                        } else {
                            amountToNextLevelBigDecimal = BigDecimal(0.0)
                        }

                        // progress towards the next gift level
                        if (!avoidCombination && company.isShowingMissingCartValueForNextGiftLevel &&
                                amountToNextLevelBigDecimal.toDouble() > 0.0) {

                            // Start of the range: the largest threshold among current-level gifts,
                            // chosen the same way but with a strictly greater comparison, or zero
                            // when the current level has none.
                            val startBigDecimal: BigDecimal
                            val currentGifts = campaignData.currentLevel?.gifts
                            if (!currentGifts.isNullOrEmpty()) {
                                val gifts = campaignData.currentLevel?.gifts
                                val giftWithMaxThreshold: GiftData?
                                if (gifts != null) {
                                    var giftAmount: Double
                                    var giftWithMaxThresholdProm: GiftData? = null
                                    val iterator = gifts.iterator()
                                    if (iterator.hasNext()) {
                                        giftWithMaxThresholdProm = iterator.next()
                                        if (iterator.hasNext()) {
                                            giftAmount = giftWithMaxThresholdProm?.threshold ?: 0.0
                                            do {
                                                val next = iterator.next()
                                                val nextAmount = next?.threshold ?: 0.0
                                                if (giftAmount.compareTo(nextAmount) < 0) {
                                                    giftWithMaxThresholdProm = next
                                                    giftAmount = nextAmount
                                                }
                                            } while (iterator.hasNext())
                                        }
                                    }
                                    giftWithMaxThreshold = giftWithMaxThresholdProm
                                } else {
                                    giftWithMaxThreshold = null
                                }

                                startBigDecimal = giftWithMaxThreshold?.threshold
                                        ?.let { BigDecimal(it).setScale(2, RoundingMode.HALF_EVEN) }
                                        ?: BigDecimal(0.0)
                            } else {
                                startBigDecimal = BigDecimal(0.0)
                            }

                            // Both labels show the range ends, formatted by
                            // CommonUtils.formatAmount from the rounded values.
                            val startText = StringBuilder().append(CommonUtils.formatAmount(startBigDecimal.toDouble()))
                            (binding.startAmountText as AppCompatTextView).text = startText
                            val endText = StringBuilder().append(CommonUtils.formatAmount(amountToNextLevelBigDecimal.toDouble()))
                            (binding.endAmountText as AppCompatTextView).text = endText

                            // create progress bar
                            val amountToNextLevel = campaignData.amountToNextLevel
                            var progress = 0.0
                            val startAmount = startBigDecimal.toDouble()
                            val endAmount = amountToNextLevelBigDecimal.toDouble()
                            // Progress stays 0 when amountToNextLevel is null or when the range is
                            // empty or reversed.
                            if (amountToNextLevel != null && startAmount < endAmount) {
                                // Progress is computed only if the remaining amount plus the start
                                // lies within the range. E.g. start 50, end 100 and 20 left give
                                // 70, a range of 50 and progress (50 - 20) / 50 * 100 = 60.
                                val amountLeft = amountToNextLevel + startAmount
                                if (startAmount <= amountLeft && amountLeft <= endAmount) {
                                    val range = endAmount - startAmount
                                    progress = (range - amountToNextLevel) / range * 100
                                }
                            }
                            // toInt truncates toward zero, so 59.9 shows as 59.
                            val progressToShow = progress.toInt()
                            (binding.progressBar as BernerProgressBar).progress = progressToShow

                            ViewHelpers.setVisible(binding.progressLayout as RelativeLayout)
                        } else {
                            // Hidden when the notice replaces it, when the company does not show
                            // the missing value, or when the next-level threshold is zero or less.
                            ViewHelpers.setGone(binding.progressLayout as RelativeLayout)
                        }
                        // Copies the three gift lists, each falling back to an empty list.
                        val words = emptyList<GiftData>()
                        val currentGifts: List<GiftData> = campaignData.currentLevel?.gifts?.toMutableList() ?: words
                        val nextGifts: List<GiftData> = campaignData.nextLevel?.gifts?.toMutableList() ?: words

                        val unApplicableList: List<GiftData> =
                                campaignData.unApplicableVisibleGifts?.gifts?.toMutableList() ?: words
                        // Next-level gifts come before unapplicable ones in this combined list,
                        // which is consumed below as gifts move into rows.
                        val unApplicableGifts = (nextGifts + unApplicableList).toMutableList()

                        // handle current level gifts
                        if (currentGifts.isNotEmpty()) {

                            // construct current gifts per row
                            val giftChunker = GiftChunker(currentGifts)
                            // True when the count is not a multiple of three (for example 1, 2, 4
                            // or 5) and false for 3, 6 and so on. The list is never empty here.
                            val isOdd = currentGifts.size < 3 || currentGifts.size % 3 > 0
                            @Suppress("UNCHECKED_CAST")
                            val giftsRows = giftChunker.chunkGifts() as MutableList<List<GiftData>>

                            // handle unapplicable gifts
                            if (isOdd) {
                                @Suppress("UNCHECKED_CAST")
                                val lastRow = giftsRows.last() as MutableList<GiftData> // make sure it is mutable to readd
                                // add up to 3 gifts to the row
                                val removeList = mutableListOf<GiftData>()
                                // Fills the last current row up to three entries, taking combined
                                // gifts in order. E.g. a last row holding one gift takes the first
                                // two.
                                unApplicableGifts.forEachIndexed { iD, item ->
                                    if (lastRow.size < 3) {
                                        lastRow.add(item)
                                        removeList.add(item)
                                    }
                                }
                                // Removal matches by id, so any other gift sharing an id with a
                                // moved one also leaves the combined list.
                                val removeListIds = removeList.map { it.id }
                                val collect = unApplicableGifts.filter { removeListIds.contains(it.id) }
                                unApplicableGifts.removeAll(collect)

                                // The rest of the combined list is chunked separately and passed
                                // to populateRows alongside the current rows.
                                val nextGiftChunker = GiftChunker(unApplicableGifts)
                                populateRows(giftsRows, nextGiftChunker.chunkGifts(), campaignData, avoidCombination)
                            } else {
                                // When the count is a multiple of three, up to three combined
                                // gifts form a new row after the current rows, and only if there
                                // were any.
                                val removeList = mutableListOf<GiftData>()
                                val lastRow = mutableListOf<GiftData>()
                                // add up to 3 gifts to the row
                                unApplicableGifts.forEachIndexed { iD, item ->
                                    if (lastRow.size < 3) {
                                        lastRow.add(item)
                                        removeList.add(item)
                                    }
                                }

                                val removeListIds = removeList.map { it.id }
                                val collect = unApplicableGifts.filter { removeListIds.contains(it.id) }
                                unApplicableGifts.removeAll(collect)

                                // check if it is actually empty - populating view
                                if (lastRow.isNotEmpty()) {
                                    giftsRows += lastRow
                                }
                                val nextGiftChunker = GiftChunker(unApplicableGifts)
                                populateRows(giftsRows, nextGiftChunker.chunkGifts(), campaignData, avoidCombination)
                            }
                            // if only next gifts or none
                        } else {
                            // With no current gifts, the first three combined gifts form the first
                            // row, matched by index rather than by row size.
                            val lastRow = mutableListOf<GiftData>()
                            // add up to 3 gifts to the row
                            unApplicableGifts.forEachIndexed { iD, item ->
                                if (iD < 3) {
                                    lastRow.add(item)
                                }
                            }

                            // As above, removal by id also drops any later gift that shares an id
                            // with one in the first row.
                            val removeListIds = lastRow.map { it.id }
                            val collect = unApplicableGifts.filter { removeListIds.contains(it.id) }
                            unApplicableGifts.removeAll(collect)

                            val nextGiftChunker = GiftChunker(unApplicableGifts)
                            val chunkedGifts = CursorUtils.wrapAsRow(lastRow)
                            // The first row goes in as the rows argument, and the remaining gifts
                            // are chunked as in the other branches.
                            populateRows(chunkedGifts, nextGiftChunker.chunkGifts(), campaignData, avoidCombination)
                        }
                        // Shown again once populateRows has filled the containers that were
                        // cleared earlier.
                        ViewHelpers.setVisible(binding.giftRowsContainer as LinearLayout)
                    }
                    // Reached only for data with at least one gift, since empty data returned
                    // earlier.
                    ViewHelpers.setVisible(this)
                }
            }
            else -> {
                // A null value makes this cast fail, so mode 1 needs a non-null DataResult.
                val result = value as DataResult<*>
                val activity = target as SubscriptionActivity
                // Hides the overlay before branching, so it disappears on both success and
                // failure.
                if (flag) {
                    ViewHelpers.setGone(activity.binding.progressOverlay.frame)
                }
                // On success the data must be a Subscription. Its code and true are passed to
                // build the details intent.
                if (result.state.success) {
                    activity.startActivity(
                            ViewHelpers.subscriptionDetailsIntent(activity, (result.data as Subscription).code, true))
                } else {
                    // The localized common_error text is passed as the fallback argument for the
                    // error message.
                    val message = CommonUtils.extractErrorMessage(
                            result, LocalizationManager.localize("common_error").toString())
                    // Both dialog listeners are created fresh for each failure and handed to
                    // showErrorDialog with the message.
                    val clickListener = SubscriptionDialogClickListener(activity, 0)
                    val dismissListener = DismissDialogListener(6)
                    DialogUtils.showErrorDialog(activity, message, clickListener, dismissListener)
                }
            }
        }
    }

}
