/*
 * Extends the order detail adapter with seven approval row types. Each approval item class maps to
 * a view type number in getItemViewType, onCreateViewHolder builds the matching holder for that
 * number, and onBindViewHolder picks its branch by holder class and casts the item at that
 * position to the expected item class. Any other item, number or holder goes to the base adapter.
 * Three LiveData fields keep the comment-section texts across rebinds, and a weak map remembers
 * the watcher on each comment input so a rebind swaps it instead of stacking another.
 */
package app.orderapproval.adapter

import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import app.address.adapter.ApprovalActionHandler
import app.checkout.predictaddress.PredictAddressSection
import app.databinding.PredictAdjustBinding
import app.binding.ItemApprovalAddressBinding as ArticlesBinding
import app.layouts.TwoTextViewsGuaranteeBinding
import app.list.ListItem
import recycler.BaseViewHolder
import app.listeners.SearchEditorActionListener
import app.order.DeferredLookup
import app.ui4.ItemAdapter as OrderDetailPresenter
import app.view.util.ViewHelpers
import app.addresses.adapter.OrderEntriesAdapter as OrderDetailViewModel
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.order.detail.OrderDetailApprovalActivity
import eu.galdarex.bgrouplibrary.repository.CompanyRepository
import eu.galdarex.bgrouplibrary.tools.CartViewHolder
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.BgroupEditText
import java.util.WeakHashMap

class OrderDetailApprovalAdapter(
    private val activity: OrderDetailApprovalActivity,
    private val presenter: OrderDetailPresenter,
    private val viewModel: OrderDetailViewModel
) : OrderDetailAdapter(activity, presenter, viewModel) {

    /**
     * These live in the adapter, not in a holder, so the typed text survives view recycling; each
     * stays null until the first bind of the comments item seeds it.
     */
    val commentText = MutableLiveData<String>()
    val referenceText = MutableLiveData<String>()
    val noteText = MutableLiveData<String>()

    /** The watcher currently attached to each comment input. */
    private val commentWatchers = WeakHashMap<TextView, TextWatcher>()

    /** The approval buttons' handler, set by the activity. */
    var orderApprovalListener: ApprovalActionHandler? = null

    // View types 112-118 belong to the approval items
    override fun getItemViewType(position: Int): Int {
        // Items of any other class fall through to the base adapter's view types.
        val item = items[position] as ListItem

        // Each number here must match a branch in onCreateViewHolder, and the holder made there
        // must match the item's branch in onBindViewHolder, or the cast of items[position] fails.
        return when (item) {
            is ApprovalVouchersItem -> 112
            is ApprovalGiftsItem -> 113
            is ApprovalSummaryItem -> 114
            is ApprovalAddressItem -> 115
            is ApprovalDeliveryPredictItem -> 116
            is ApprovalCommentsItem -> 117
            is ApprovalButtonsItem -> 118
            else -> super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is VoucherViewHolder) {
            val item = items[position] as ApprovalVouchersItem
            val voucherView = holder.voucherView
            // The cart holder passed in has no fragment, and its activity is this adapter's
            // activity rather than the holder's own.
            voucherView.bindController(
                activity.getOrderUser(), CartViewHolder().apply {
                    fragment = null
                    activity = this@OrderDetailApprovalAdapter.activity
                })
            voucherView.findViewById<LinearLayout>(R.id.vouchersLayout)
                .setBackgroundResource(R.color.row_background_light)
            voucherView.setController(activity.accountManager)
            voucherView.loadVouchers(
                item.vouchers,
                item.order.orderSummaryData,
                item.order.orderNumber
            )
            // Editability comes from the item, and the company is read from the repository for the
            // voucher view's context at each bind.
            ViewHelpers.bindVoucherView(
                voucherView,
                item.isEditable,
                CompanyRepository.getInstance(voucherView.context).company
            )
        } else if (holder is GiftCampaignViewHolder) {
            val item = items[position] as ApprovalGiftsItem
            holder.campaignLayout.setBackgroundResource(R.color.row_background_light)
            // Every bind argument, including the activity and gifts adapter, comes from the item,
            // not from this adapter.
            holder.campaignLayout.bind(
                item.liveData,
                item.user,
                item.orderNumber,
                item.editable,
                item.activity,
                item.giftsAdapter
            )
        } else if (holder is CartOverviewViewHolder) {
            val item = items[position] as ApprovalSummaryItem
            // The colour comes from the item, so every summary row uses the background fixed in
            // ApprovalSummaryItem.
            holder.cartOverview.bindSummary(
                activity.getSalesCompany2(),
                activity.getOrderUser(),
                item.summary,
                item.colorResId,
                false,
                false,
                false
            )
        } else if (holder is ArticleActionViewHolder) {
            val item = items[position] as ApprovalAddressItem
            val binding = holder.binding.content
            val address = item.address
            // With a null address the four texts are not written, so the row shows whatever they
            // already held.
            if (address != null) {
                binding.articleSupplierCode.text = address.companyName
                binding.articleSupplierSubline.text = address.streetAndNumber
                binding.orderMaterialNumber.text = address.postalCode
                binding.orderRow.text = address.town
            }
            // Both views are hidden on every bind, whether or not an address exists.
            ViewHelpers.setGone(binding.articleSupplierCodeHint)
            ViewHelpers.setGone(binding.articleCompare)
        } else if (holder is ImageViewHolder) {
            val item = items[position] as ApprovalDeliveryPredictItem
            val bookmarkLayout = holder.binding
            // A new section is built on each bind from the layout's container, the order and the
            // user.
            val section = PredictAddressSection(
                bookmarkLayout.params.container, item.order, item.user
            )
            // The section is stored before the next line sets onUncheck through
            // holder.predictSection, so that handler lands on the section just bound.
            holder.predictSection = section
            section.bind()

            // Unchecking removes the approval's delivery predict data of this order.
            holder.predictSection.onUncheck = DeferredLookup(item, 4)

            // One listener serves both address inputs: it sends the e-mail and phone as the order's
            // delivery predict data.
            val actionListener = SearchEditorActionListener(3, item, holder)

            val first = LocalizationManager.localize("checkout_delivery_predict_title_part_one")
            val second = LocalizationManager.localize("checkout_delivery_predict_title_part_two")
            // The two localized parts are joined with one space, and only the second part is then
            // coloured with tab_icon_selected.
            val title = "$first $second"

            ViewHelpers.setHighlightedText(
                bookmarkLayout.title,
                title,
                second.toString(),
                R.color.tab_icon_selected,
                false
            )

            // Both entries of params are cast to BgroupEditText; the cast throws if the layout
            // supplies another view type there.
            val containerParams = bookmarkLayout.params
            (containerParams.first as BgroupEditText).setOnEditorActionListener(actionListener)
            (containerParams.second as BgroupEditText).setOnEditorActionListener(actionListener)
        } else if (holder is OptionViewHolder) {
            val item = items[position] as ApprovalCommentsItem
            // The holder's item is set first because the sections below read it through
            // holder.commentsItem.
            holder.commentsItem = item
            // first, second and third are the comment, reference and note sections; each gets a
            // label, hint, enabled state, Done action, watcher and restored text.
            val sections = holder.params

            sections.first.apply {
                label.text = item.comment
                input.setHint(holder.commentsItem?.commentHint)
                ViewHelpers.setEnabledSafe(input, holder.commentsItem?.commentRequired)
                input.imeOptions = EditorInfo.IME_ACTION_DONE
                // The watcher is attached before setText below, so it is notified of the restored
                // text.
                replaceCommentWatcher(input, CommentTextWatcher(holder, commentText, input))
                // The item's signature is used only when nothing is stored yet; after typing, for
                // example "abc", a rebind shows "abc" again instead of the signature.
                if (commentText.value == null) {
                    commentText.value = holder.commentsItem?.signature
                }
                input.setText(commentText.value, TextView.BufferType.EDITABLE)
            }

            // The reference input starts empty, since there is no item value to seed it from.
            sections.second.apply {
                label.text = holder.commentsItem?.approverComment
                input.setHint(holder.commentsItem?.commentTitle)
                ViewHelpers.setEnabledSafe(input, holder.commentsItem?.approverVisible)
                input.imeOptions = EditorInfo.IME_ACTION_DONE
                replaceCommentWatcher(input, CommentTextWatcher(holder, referenceText, input))
                if (referenceText.value == null) {
                    referenceText.value = null
                }
                input.setText(referenceText.value, TextView.BufferType.EDITABLE)
            }

            sections.third.apply {
                label.text = holder.commentsItem?.orderNumberComment
                // The hint marks the field when the item is editable; a label "Reference" becomes
                // "Reference *", otherwise it stays "Reference".
                input.setHint(
                    String.format(
                        if (holder.commentsItem!!.editable) "%s *" else "%s",
                        item.commentLabel
                    )
                )
                ViewHelpers.setEnabledSafe(input, holder.commentsItem?.orderNumberVisible)
                input.imeOptions = EditorInfo.IME_ACTION_DONE
                replaceCommentWatcher(input, CommentTextWatcher(holder, noteText, input))
                // The note is seeded from the item's signatureHint only when no note text is
                // stored yet.
                if (noteText.value == null) {
                    noteText.value = holder.commentsItem?.signatureHint
                }
                input.setText(noteText.value, TextView.BufferType.EDITABLE)
            }
        } else if (holder is ApprovalButtonViewHolder) {
            val item = items[position] as ApprovalButtonsItem
            // The two buttons share the item and holder.holder and differ only by the last
            // argument: 0 for submit, 1 for save.
            holder.submitButton.setOnClickListener(
                ApprovalButtonClickListener(
                    item,
                    holder.holder,
                    0
                )
            )
            holder.saveButton.setOnClickListener(
                ApprovalButtonClickListener(
                    item, holder.holder, 1
                )
            )
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    /**
     * The local view is assigned only in the branches that inflate a plain layout; the
     * binding-based branches never use it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view: View

        return when (viewType) {
            112 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.item_approval_voucher, parent, false)
                VoucherViewHolder(view)
            }
            113 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.item_approval_gift_campaign, parent, false)
                GiftCampaignViewHolder(view)
            }
            114 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.item_approval_cart_overview, parent, false)
                // The summary view is looked up after construction and stored on the holder, which
                // bind reads as cartOverview.
                CartOverviewViewHolder(view).apply {
                    cartOverview = view.findViewById(R.id.cartOverview)
                }
            }
            115 -> {
                val articleBinding = ArticlesBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                // This holder, the comments holder and the button holder receive the adapter
                // itself.
                ArticleActionViewHolder(this, articleBinding)
            }
            116 -> {
                val adjustBinding =
                    PredictAdjustBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ImageViewHolder(adjustBinding)
            }
            117 -> {
                val guaranteeBinding =
                    TwoTextViewsGuaranteeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                OptionViewHolder(this, guaranteeBinding)
            }
            118 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.item_approval_button, parent, false)
                ApprovalButtonViewHolder(this, view)
            }
            else -> {
                super.onCreateViewHolder(parent, viewType)
            }
        }
    }

    /**
     * Both properties return the presenter and view model given to the constructor, so the base
     * adapter uses the same objects.
     */
    override val infoAdapter: OrderDetailPresenter
        get() = presenter

    override val callbacks: OrderDetailViewModel
        get() = viewModel

    /**
     * Removing the old watcher first keeps one watcher per input; without it, each rebind of a
     * recycled view would add another watcher fed by the same input. Keying the map weakly by
     * TextView lets discarded views be collected.
     */
    private fun replaceCommentWatcher(input: TextView, watcher: TextWatcher) {
        commentWatchers.remove(input)?.let { input.removeTextChangedListener(it) }
        input.addTextChangedListener(watcher)
        commentWatchers[input] = watcher
    }
}
