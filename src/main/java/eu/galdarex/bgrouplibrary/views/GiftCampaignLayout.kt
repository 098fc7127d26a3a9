/*
 * Shows a gift campaign as rows of up to three gift tiles, lets the user pick one and sends the
 * choice back. bind stores the action listener, user and label, hides the view and observes
 * campaign LiveData through a GiftCampaignHandler. populateRows inflates tiles into a main and an
 * extra container, styling each tile as unavailable, selected or selectable against the campaign's
 * current level. onSubmit passes the selected id to requestGift, which signals loading and runs
 * loadGiftCampaign on the IO dispatcher. Both binding and the action listener are lateinit, so
 * they must be assigned before the methods that read them run.
 */
package eu.galdarex.bgrouplibrary.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import app.binding.RelativeLayoutBinding
import app.binding.ShapeAppearanceHolder
import cart.AppInfoViewHolder
import com.bumptech.glide.manager.RequestManagerRetriever
import app.consent.ui.ClickDispatcher
import kotlinx.coroutines.Dispatchers
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.repository.GiftCampaignData
import eu.galdarex.bgrouplibrary.repository.GiftData
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.localization.ButtonLocalizable
import app.settings.fetch.DeferredTask
import app.image2.RetrieverProvider
import app.listeners.ActionClickListener
import app.listeners.ActionListener
import app.listeners.FunctionDelegateAdapter
import app.listeners.GiftCampaignHandler
import app.listeners.loadGiftCampaign
import kotlinx.coroutines.launch
import androidx.viewbinding.ViewBindings
import app.text.TextChecks
import util.toImageSource
import app.util2.AppUtils
import app.util2.AppUtils.Companion.getColorInt
import app.view.util.ViewHelpers.Companion.collapseView
import app.view.util.ViewHelpers.Companion.createUnsafeLazy
import app.view.util.ViewHelpers.Companion.expandView
import app.view.util.ViewHelpers.Companion.setBackgroundColorRes
import app.view.util.ViewHelpers.Companion.setGone
import app.view.util.ViewHelpers.Companion.setInvisible
import app.view.util.ViewHelpers.Companion.setVisible
import app.view.util.ViewHelpers.Companion.setVisibleOrGone

class GiftCampaignLayout(context: Context, attrs: AttributeSet): RelativeLayout(context, attrs), AppInfoViewHolder {
    /**
     * Supplies the containers, toggle button, header and caption views; it is not assigned in this
     * class, so it must be set before populateRows, updateToggleText, animateDetails or
     * bindCaption.
     */
    lateinit var binding: ShapeAppearanceHolder
    /**
     * Read by onSubmit; while it is null, or has no selected id, submitting does nothing.
     */
    var giftCampaignData: GiftCampaignData? = null
    /**
     * Assigned only in bind; requestGift calls it first, so requestGift or onSubmit before bind
     * throws UninitializedPropertyAccessException.
     */
    lateinit var giftAbstractOrderActions: ActionListener
    var user: User? = null
    var userLabel: String? = null
    /**
     * Picks the toggle label and whether animateDetails expands or collapses; neither method
     * changes it, so callers must flip it first.
     */
    var expanded: Boolean = false

    fun requestGift(
        user: User?,
        userLabel: String?,
        selectedGiftId: String?,
        selectedLevelId: String?,
        onCompleted: () -> Any?
    ) {
        // onLoading fires on the calling thread before the owner lookup, so it still fires when no
        // lifecycle owner is found; in that case nothing is launched and onCompleted never runs.
        giftAbstractOrderActions.onLoading()
        AppUtils.getLifecycleOwner(context)?.let { scope ->
            scope.launch(Dispatchers.IO) {
                // The same owner is passed on as the scope, and onCompleted is wrapped so its
                // return value is dropped.
                loadGiftCampaign(
                    this@GiftCampaignLayout,
                    selectedGiftId,
                    selectedLevelId,
                    userLabel,
                    user,
                    scope,
                ) { onCompleted.invoke() }
            }
        }
    }

    fun populateRows(
        firstRows: List<List<GiftData>>,
        rows: ArrayList<List<GiftData>>,
        giftCampaignData: GiftCampaignData?,
        avoidVoucherCombination: Boolean
    ) {
        // firstRows fill the always-visible container and rows the extra container.
        fillGiftRow(binding.giftRowsContainer as LinearLayout, firstRows, giftCampaignData, avoidVoucherCombination)
        fillGiftRow(binding.extraGiftsContainer as LinearLayout, rows, giftCampaignData, avoidVoucherCombination)
        val bottomLeftShape = binding.actionButton as ButtonLocalizable
        // The toggle button only appears when there are extra rows, e.g. an empty rows list hides
        // it.
        setVisibleOrGone(bottomLeftShape, rows.size > 0)
        updateToggleText()
        bottomLeftShape.setOnClickListener(ClickDispatcher(this, 8))
    }

    /**
     * Inflates one gift_campaign_row per inner list and appends it to target; existing children
     * are not removed, so each call adds more rows.
     */
    fun fillGiftRow(target: LinearLayout, gifts: List<List<GiftData>>, giftCampaignData: GiftCampaignData?, avoidVoucherCombination: Boolean) {
        gifts.forEach { giftsRow ->
            val rowView = AppUtils.getLayoutInflater(context).inflate(R.layout.gift_campaign_row, target,
                false)
            // Each row holds three gift slots; a missing slot fails with the id of the missing view
            var missingViewId = 2131428308
            val firstGiftView = ViewBindings.findChildViewById<View>(rowView, R.id.gift_campaign_layout_item)
            if (firstGiftView != null) {
                val firstGift = RelativeLayoutBinding.bind(firstGiftView)
                val thirdGiftView = ViewBindings.findChildViewById<View>(rowView, R.id.gift_campaign_layout_item_gift_campaign_layout)
                if (thirdGiftView != null) {
                    val thirdGift = RelativeLayoutBinding.bind(thirdGiftView)
                    val middleGiftView = ViewBindings.findChildViewById<View>(rowView, R.id.gift_campaign_layout_item_gift_campaign_layout_2)
                    if (middleGiftView != null) {
                        val middleGift = RelativeLayoutBinding.bind(middleGiftView)
                        val rowRoot = rowView as LinearLayout
                        // Gift 0 fills the first slot, gift 1 the slot bound from ..._2 and gift 2
                        // the slot bound from ..._gift_campaign_layout; any further gifts are
                        // skipped, and slots without a gift keep their layout defaults.
                        giftsRow.forEachIndexed { index, giftData ->
                            val itemBinding = when (index) {
                                0 -> firstGift
                                1 -> middleGift
                                2 -> thirdGift
                                else -> null
                            }

                            itemBinding?.let {
                                val giftHeader: AppCompatTextView = it.root.findViewById(2131428312)
                                val giftThumbnail: AppCompatTextView = it.root.findViewById(2131428307)
                                val giftImage: AppCompatImageView = it.root.findViewById(2131428305)
                                val giftLabel: AppCompatTextView = it.root.findViewById(2131428309)
                                val giftPriceAppearance: ViewGroup = it.root.findViewById(2131428310)
                                val giftSelectedHolder: ViewGroup = it.root.findViewById(2131428306)
                                val giftErrorOverlay: AppCompatImageView = it.root.findViewById(2131428889)

                                val giftCode = giftData.thresholdInfo ?: ""
                                // Header is the localized price_from_flag, a space, then
                                // thresholdInfo, or the flag text and a trailing space when
                                // thresholdInfo is null.
                                giftHeader.text = "${LocalizationManager.localize("price_from_flag")} $giftCode"
                                val giftName = giftData.article?.label ?: ""
                                giftThumbnail.text = giftName
                                val url = giftData.article?.thumbnail?.url
                                (createUnsafeLazy(RetrieverProvider.instance).value as RequestManagerRetriever).get(context).load(url.toImageSource()).into(giftImage)

                                val giftPrice = giftData.giftPrice
                                // The price shows only when hasGiftPrice is exactly true and
                                // giftPrice is non-blank; otherwise the label is hidden and
                                // cleared.
                                if (giftData.hasGiftPrice == true && giftPrice != null && !TextChecks.isBlank(
                                        giftPrice
                                    )
                                ) {
                                    setVisible(giftLabel)
                                    giftLabel.text = giftData.giftPrice
                                } else {
                                    setGone(giftLabel)
                                    giftLabel.text = ""
                                }
                                setVisible(it.root)

                                // Inside firstOrNull, the inner it is a gift of the current level,
                                // not the slot binding; matching is by id only.
                                val pickedGift =
                                    giftCampaignData?.currentLevel?.gifts?.firstOrNull { it?.id == giftData.id }
                                // Unavailable state: a gift not in currentLevel, or every gift
                                // when avoidVoucherCombination is true, is faded to 0.25 alpha,
                                // coloured C2 and loses its click listener.
                                if (pickedGift == null || avoidVoucherCombination) {
                                    setBackgroundColorRes(giftSelectedHolder, R.color.C7)
                                    giftImage.alpha = 0.25f
                                    giftHeader.setTextColor(getColorInt(R.color.C2, context))
                                    giftThumbnail.setTextColor(getColorInt(R.color.C2, context))
                                    giftLabel.setTextColor(getColorInt(R.color.C2, context))
                                    itemBinding.root.setOnClickListener(null)

                                    // The error overlay appears and becomes clickable only when
                                    // notAvailableInfo has text.
                                    if (!giftData.notAvailableInfo.isNullOrEmpty()) {
                                        setVisible(giftErrorOverlay)
                                        giftErrorOverlay.setOnClickListener(app.subscription.ClickDispatcher(2, this, giftData))
                                    } else {
                                        setGone(giftErrorOverlay)
                                    }
                                } else {
                                    // Selected tile: the price appearance is shown and raised
                                    // above its siblings, with C9 background and text colours.
                                    if (giftData.id == giftCampaignData?.selectedId) {
                                        setVisible(giftPriceAppearance)
                                        giftPriceAppearance.bringToFront()
                                        setBackgroundColorRes(giftSelectedHolder, R.color.C9)
                                        giftImage.alpha = 1f
                                        giftHeader.setTextColor(getColorInt(R.color.C9, context))
                                        giftThumbnail.setTextColor(getColorInt(R.color.C6, context))
                                        giftLabel.setTextColor(getColorInt(R.color.C9, context))
                                    } else {
                                        // Selectable but unselected tile: alpha and text colours
                                        // are left as the freshly inflated row sets them; the
                                        // price view is invisible but keeps its space.
                                        setBackgroundColorRes(giftSelectedHolder, R.color.C4)
                                        setInvisible(giftPriceAppearance)
                                        giftImage.bringToFront()
                                    }

                                    // Only gifts found in the current level get a click listener,
                                    // and only when avoidVoucherCombination is false.
                                    itemBinding.root.setOnClickListener(ActionClickListener(this, giftCampaignData, giftData, itemBinding.root, 0))
                                    setGone(giftErrorOverlay)
                                }
                            }
                        }
                        // A fully bound row is added and return@forEach moves to the next row, so
                        // only a row missing a slot view reaches the throw below.
                        target.addView(rowRoot)
                        return@forEach
                    }
                    missingViewId = 2131428313
                } else {
                    missingViewId = 2131428311
                }
            }
            val resourceName = rowView.resources.getResourceName(missingViewId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }

    /**
     * Submits only when selectedId is non-empty, passing null as the level id.
     */
    override fun onSubmit() {
        giftCampaignData?.let { data ->
            if (!data.selectedId.isNullOrEmpty()) {
                requestGift(user, userLabel, data.selectedId, null, DeferredTask(this, 10))
            }
        }
    }

    fun updateToggleText() {
        // expanded true gives the gift_campaign_show_less text, false gives
        // gift_campaign_show_more.
        val label = if (expanded) "gift_campaign_show_less" else "gift_campaign_show_more"
        val value = LocalizationManager.localize(label).toString()
        val bottomLeftShape = binding.actionButton as ButtonLocalizable
        bottomLeftShape.setText(value)
    }

    /**
     * Animates headerLayout with duration argument 500 in the direction given by the current
     * expanded value.
     */
    fun animateDetails() {
        if (expanded)
            expandView(binding.headerLayout as RelativeLayout, 500)
        else
            collapseView(binding.headerLayout as RelativeLayout, 500)
    }

    /**
     * expand true shows only the caption and hides the subtitle; false adds paragraph1 and
     * paragraph2 joined by a newline, with a null paragraph2 becoming empty, e.g. "A" and null
     * give "A\n".
     */
    fun bindCaption(data: GiftCampaignData, expand: Boolean) {
        if (expand) {
            val topLeftEdge = binding.titleText as TextViewFont
            topLeftEdge.text = data.caption
            setVisible(binding.titleText as TextViewFont)
            setGone(binding.subtitleText as TextViewFont)
        } else {
            val caption = data.caption
            (binding.titleText as TextViewFont).text = caption
            val paragraph1 = data.paragraph1
            val paragraph2 = data.paragraph2
            val _paragraph1_paragraph2 = paragraph1 + "\n" + (paragraph2 ?: "")
            val bottomRightCorner = binding.subtitleText as TextViewFont
            bottomRightCorner.text = _paragraph1_paragraph2
            setVisible(binding.titleText as TextViewFont)
            setVisible(binding.subtitleText as TextViewFont)
        }
    }

    fun bind(
        giftData: LiveData<GiftCampaignData>,
        user: User?,
        userLabel: String?,
        avoidVoucherCombination: Boolean,
        owner: LifecycleOwner,
        actionListener: ActionListener
    ) {
        // Sets the lateinit listener, so bind must come before requestGift or onSubmit.
        giftAbstractOrderActions = actionListener
        this.user = user
        this.userLabel = userLabel
        // The whole layout starts gone; nothing in bind shows it again.
        setGone(this)
        val delegate = GiftCampaignHandler(this, avoidVoucherCombination)
        // Observation follows owner's lifecycle, and each emission reaches the GiftCampaignHandler
        // through FunctionDelegateAdapter.
        giftData.observe(owner, FunctionDelegateAdapter(
            delegate, 0))
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
