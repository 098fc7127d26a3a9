/*
 * Drives a RecyclerView for a subscription detail screen, turning a list of items into five row
 * kinds: a header, the main status panel, the article list, the delivery address and the settings
 * switches, with anything else going to the superclass. getItemViewType maps each item class to a
 * code from 101 to 105, onCreateViewHolder inflates the matching layout and holder for that code,
 * and onBindViewHolder picks its branch by holder class and casts the item at that position to the
 * type the holder expects. Each bind looks up the row's required child views by id, fails fast if
 * one is missing, packs them into a binding object and fills them from the item. The holders reach
 * back into this adapter for activity and user, and the articles row also links the activity's
 * quick-add fragment, cart operations and cart overview fragment.
 */
package app.subscription

import app.checkout2.Trigger
import android.support.v4.media.session.ColumnIndexUtils
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.FragmentContainerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cart.banner.ArticleListAdapter
import app.binding.CutCornerImageTextBinding
import app.binding.FragmentBaustellenBinding
import app.checkout2.AbstractOrderDetailAdapter
import app.checkout2.EditableHeaderViewHolder
import app.checkout2.HeaderItem
import androidx.core.content.ContextCompat as ColorUtils
import app.common.InfoBinding
import app.consent.ui.ClickDispatcher
import app.dispatch.ArticlesBinding
import app.dispatch.ViewStringHelpers
import app.image2.RetrieverProvider
import app.list.ListItem
import app.listeners.LayoutBinding
import recycler.BaseViewHolder
import app.result.ResultUtils
import app.status.StringUtils
import app.subscription2.SubscriptionDetailsResultHandler
import app.view.util.ViewHelpers
import androidx.viewbinding.ViewBindings as ViewBindingUtils
import com.bumptech.glide.RequestManager
import com.bumptech.glide.manager.RequestManagerRetriever
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.subscription.SubscriptionDetailsActivity
import eu.galdarex.bgrouplibrary.data.company.SalesCompany
import eu.galdarex.bgrouplibrary.data.subscription.SubscriptionInterval
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.fragments.CartOverviewFragment
import eu.galdarex.bgrouplibrary.fragments.QuickArticleAddFragment
import eu.galdarex.bgrouplibrary.repository.CompanyRepository
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.CutCornerView
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable

/**
 * The constructor takes activity and user as JVM fields because the view holders read them through
 * their adapter reference: the articles row uses adapter.activity and adapter.user, and the
 * switches row uses adapter.activity.
 */
class SubscriptionDetailsAdapter internal constructor(
    company: SalesCompany?,
    @JvmField val activity: SubscriptionDetailsActivity,
    @JvmField val user: User?
) : AbstractOrderDetailAdapter() {

    /**
     * The override has an empty body, so a load failure reported here leaves the list and its rows
     * unchanged.
     */
    override fun onLoadFailed(error: String?) {
    }

    @JvmField
    var presenter: SubscriptionDetailsResultHandler? = null
    @JvmField
    var dataSource: ((Boolean, Boolean) -> Unit)? = null
    /** What the address row's edit icon fires: the screen's item listener. */
    val trigger: Trigger? get() = itemListener

    /**
     * Item classes are tested in this order and the first match wins. For example, a
     * SubscriptionDetailAddressItem yields 104, which onCreateViewHolder turns into a
     * SubscriptionDetailViewHolder. Any other ListItem gets the superclass's code, so these five
     * codes must not collide with the ones the superclass uses.
     */
    override fun getItemViewType(position: Int): Int {
        // The cast throws ClassCastException for an entry that is not a ListItem, before any type
        // test runs.
        val listItem = items[position] as ListItem
        return when {
            listItem is HeaderItem -> 101
            listItem is SubscriptionDetailItem -> 102
            listItem is SubscriptionDetailArticlesItem -> 103
            listItem is SubscriptionDetailAddressItem -> 104
            listItem is SubscriptionSwitchesItem -> 105
            else -> super.getItemViewType(position)
        }
    }

    /**
     * The branch is chosen by holder class, not by view type. Every branch finds its views again
     * and builds a new binding on every bind, including when a holder is recycled.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Thrown when a view required by an item layout is missing
        fun missingViewError(rootView: View, id: Int) =
            NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

        when {
            holder is BindingViewHolder -> {
                val bindingViewHolder = holder
                bindingViewHolder.mItem = items[position] as SubscriptionDetailItem
                val rootView = bindingViewHolder.itemView
                // findChildViewById searches the descendants of rootView and not rootView itself.
                // A null result means the inflated layout lacks that id, and the bind stops with
                // the exception above.
                val binderView = ViewBindingUtils.findChildViewById<View>(rootView, R.id.orderNumberContainer)
                    ?: throw missingViewError(rootView, R.id.orderNumberContainer)
                val binderBinding = CutCornerImageTextBinding.bindAlternate(binderView)
                // The result is discarded. The lookup only enforces that the layout contains this
                // view, the same as the imageViewIcon and orderStatusValue checks below.
                ViewBindingUtils.findChildViewById<Guideline>(rootView, R.id.orderDateHorizontalGuideline)
                    ?: throw missingViewError(rootView, R.id.orderDateHorizontalGuideline)
                val constraintLayout = ViewBindingUtils.findChildViewById<ConstraintLayout>(rootView, R.id.orderDateContainer)
                    ?: throw missingViewError(rootView, R.id.orderDateContainer)
                ViewBindingUtils.findChildViewById<ImageView>(rootView, R.id.imageViewIcon)
                    ?: throw missingViewError(rootView, R.id.imageViewIcon)
                val imagTesTextView = ViewBindingUtils.findChildViewById<View>(rootView, R.id.imagTesText)
                    ?: throw missingViewError(rootView, R.id.imagTesText)
                val imagTesText = CutCornerImageTextBinding.bindAlternate(imagTesTextView)
                val textViewTestValue = ViewBindingUtils.findChildViewById<TextView>(rootView, R.id.textViewTestValue)
                    ?: throw missingViewError(rootView, R.id.textViewTestValue)
                ViewBindingUtils.findChildViewById<TextViewLocalizable>(rootView, R.id.orderStatusValue)
                    ?: throw missingViewError(rootView, R.id.orderStatusValue)
                // The fields read below (nextDelivery2, currentStatusOld, ordersRoot,
                // subscriptionInfoContainer) are cast back to concrete types. A cast that does not
                // match what InfoBinding holds in that field throws ClassCastException.
                bindingViewHolder.viewBinding = InfoBinding(
                    rootView as ConstraintLayout,
                    binderBinding,
                    constraintLayout,
                    imagTesText,
                    textViewTestValue,
                    5
                )
                val subscription = bindingViewHolder.mItem.details?.subscription
                val intervals = bindingViewHolder.mItem.details?.intervals
                // The subscription's interval is looked up in the item's interval list. If either
                // is missing the result can be null, and the interval text further down is then
                // set to null, which shows an empty field.
                val interval: SubscriptionInterval? = StringUtils.findInterval(intervals, subscription?.interval)
                val nextDelivery = bindingViewHolder.viewBinding.nextDelivery2 as CutCornerImageTextBinding
                val resources = nextDelivery.icon.context.resources

                nextDelivery.title.text = LocalizationManager.localize("subscription_nextDelivery_template").toString()
                nextDelivery.badge.cornerWidthScaleFactor = 0f
                // Only an explicit true counts as active. Null details, a null subscription or a
                // null flag all fall through to the localized "not planned" text instead of a
                // formatted date.
                val isActive = bindingViewHolder.mItem.details?.subscription?.active == true
                val formattedDate: String = if (isActive) {
                    val context = nextDelivery.subtitle.context
                    val nextOrderDate = bindingViewHolder.mItem.details?.subscription?.nextOrderDate
                    ColumnIndexUtils.formatDate(context, nextOrderDate)
                } else {
                    LocalizationManager.localize("subscription_nextDelivery_not_planned").toString()
                }
                nextDelivery.subtitle.text = formattedDate
                // The state colour is resolved once here. The error branch uses it as the panel
                // background, and the normal branch uses it to tint the icon and subtitle.
                val colorId: Int = StringUtils.getStateColor(subscription)
                val color: Int = resources.getColor(colorId, null)
                val currentStatus = bindingViewHolder.viewBinding.currentStatusOld as CutCornerImageTextBinding
                currentStatus.title.text = LocalizationManager.localize("subscription_status_template").toString()
                currentStatus.icon.setImageDrawable(resources.getDrawable(StringUtils.getStateIcon(subscription), null))
                // Both branches set the same six properties, so a recycled holder never keeps
                // colours or sizes from the other state. An error shows the description at 16sp in
                // the error colour, and otherwise the state text shows at 20sp in the state colour
                // on the banner background.
                if (subscription?.errorStatus != null) {
                    currentStatus.title.setTextColor(resources.getColor(R.color.errorColor, null))
                    currentStatus.root.canvasColor = color
                    currentStatus.icon.setColorFilter(resources.getColor(R.color.errorColor, null))
                    // This copies the colour list that was just applied to the title, so the
                    // subtitle matches the error colour.
                    currentStatus.subtitle.setTextColor(currentStatus.title.textColors)
                    currentStatus.subtitle.textSize = 16f
                    currentStatus.subtitle.text = StringUtils.getStateDescription(subscription)
                } else {
                    currentStatus.title.setTextColor(resources.getColor(R.color.white, null))
                    currentStatus.root.canvasColor = ColorUtils.getColor(rootView.context, R.color.banner)
                    currentStatus.icon.setColorFilter(color)
                    currentStatus.subtitle.setTextColor(color)
                    currentStatus.subtitle.textSize = 20f
                    currentStatus.subtitle.text = StringUtils.getStateText(subscription)
                }
                (bindingViewHolder.viewBinding.ordersRoot as TextView).text = interval?.intervalString
                (bindingViewHolder.viewBinding.subscriptionInfoContainer as ConstraintLayout)
                    .setOnClickListener(app.subscription.ClickDispatcher(0, bindingViewHolder, intervals))
            }

            // This branch binds the articles row for a SubscriptionDetailArticlesItem and embeds
            // an editable article list along with the cart summary.
            holder is AdapterViewHolder -> {
                val articlesViewHolder = holder
                articlesViewHolder.mItem = items[position] as SubscriptionDetailArticlesItem
                val rootView = articlesViewHolder.itemView
                ViewBindingUtils.findChildViewById<FragmentContainerView>(rootView, R.id.cartOverviewFragmentContainer)
                    ?: throw missingViewError(rootView, R.id.cartOverviewFragmentContainer)
                ViewBindingUtils.findChildViewById<FragmentContainerView>(rootView, R.id.quickAddButtonContainer)
                    ?: throw missingViewError(rootView, R.id.quickAddButtonContainer)
                val articlesView = ViewBindingUtils.findChildViewById<View>(rootView, R.id.rvArticles)
                    ?: throw missingViewError(rootView, R.id.rvArticles)
                // The list itself, also on a rebind, when bind would hand on its first row.
                val articlesBinding2 = ArticlesBinding(0, articlesView, articlesView)
                ViewBindingUtils.findChildViewById<TextViewLocalizable>(rootView, R.id.tvArticlesTitle)
                    ?: throw missingViewError(rootView, R.id.tvArticlesTitle)
                val cutCornerView = rootView as CutCornerView
                // The outer binding holds the row root and the inner binding. The lines below
                // reach the list through binding.second.second, so rvArticles must be a
                // RecyclerView or the cast fails.
                articlesViewHolder.binding = ArticlesBinding(20, cutCornerView, articlesBinding2)
                val adapter = articlesViewHolder.adapter
                // The activity's quick-add controller supplies the fragment, which is cast to
                // QuickArticleAddFragment. The cast throws if the controller holds a fragment of
                // another type.
                val fragmentProvider = adapter.activity.quickArticleAddController
                val quickArticleAddFragment = fragmentProvider.fragment as QuickArticleAddFragment
                val activity = adapter.activity
                // The company used by this row is read from the repository on every bind, not
                // taken from the adapter's constructor.
                val company: SalesCompany = CompanyRepository.getInstance(activity).getSalesCompany()
                // The fragment and the activity's cart operations are linked both ways, and this
                // happens before the subscription request listener is attached.
                activity.cartOperations.quickArticleAddFragment = quickArticleAddFragment
                quickArticleAddFragment.setController(activity.cartOperations)
                quickArticleAddFragment.setSubscriptionRequestListener(ArticlesBinding(3, fragmentProvider, articlesViewHolder))
                val linearLayoutManager = LinearLayoutManager(activity)
                // The retriever gives a request manager scoped to this activity, which is passed
                // to the article list adapter.
                val retriever = ViewHelpers.createUnsafeLazy(RetrieverProvider.instance).value as RequestManagerRetriever
                val requestManager: RequestManager = retriever.get(activity as Context)
                // A new ArticleListAdapter and LayoutManager are made on every bind and replace
                // whatever the RecyclerView held before, so the article list is rebuilt from the
                // item each time this row binds.
                val arrayListAdapter = ArticleListAdapter(
                    adapter.activity,
                    company,
                    adapter.user, requestManager, activity.articleListener, activity, true
                )
                arrayListAdapter.listener = activity
                ((articlesViewHolder.binding!!.second as ArticlesBinding).second as RecyclerView).layoutManager = linearLayoutManager
                ((articlesViewHolder.binding!!.second as ArticlesBinding).second as RecyclerView).adapter = arrayListAdapter
                // Subscription mode, editing and removal are switched on before the entries are
                // supplied.
                arrayListAdapter.subscriptionMode = true
                arrayListAdapter.editable = true
                arrayListAdapter.removable = true
                val currentSubscription = articlesViewHolder.mItem.subscription
                // Entries are null when the item has no subscription, and are handed to setEntries
                // as null.
                arrayListAdapter.setEntries(currentSubscription?.entries)
                // The non-null cast fails if the cartOverviewFragmentContainer holds no
                // CartOverviewFragment, so that fragment must already be attached when this row
                // binds.
                val fragmentById = activity.supportFragmentManager.findFragmentById(R.id.cartOverviewFragmentContainer) as CartOverviewFragment
                val cartOverviewView = fragmentById.cartOverviewView
                // The summary shown by the cart overview comes from the subscription's
                // summaryData, which is null when the item has no subscription.
                val order = articlesViewHolder.mItem.subscription?.summaryData
                cartOverviewView.bindSummary(company, adapter.user, order, R.color.red_color, false, false, false)
            }

            // This branch binds the address row for a SubscriptionDetailAddressItem.
            holder is SubscriptionDetailViewHolder -> {
                val viewHolder = holder
                viewHolder.mItem = items[position] as SubscriptionDetailAddressItem
                val itemLayoutView = viewHolder.itemView
                val editAddressIcon = ViewBindingUtils.findChildViewById<AppCompatImageView>(itemLayoutView, R.id.imageViewEditAddress)
                    ?: throw missingViewError(itemLayoutView, R.id.imageViewEditAddress)
                val iconView = ViewBindingUtils.findChildViewById<AppCompatImageView>(itemLayoutView, R.id.imageViewIcon)
                    ?: throw missingViewError(itemLayoutView, R.id.imageViewIcon)
                // The row's root view must be a LinearLayout, because the binding is built around
                // it.
                val rootLayout = itemLayoutView as LinearLayout
                ViewBindingUtils.findChildViewById<ConstraintLayout>(itemLayoutView, R.id.checkoutHeaderStepContainer)
                    ?: throw missingViewError(itemLayoutView, R.id.checkoutHeaderStepContainer)
                val addressView = ViewBindingUtils.findChildViewById<TextView>(itemLayoutView, R.id.tvAddress)
                    ?: throw missingViewError(itemLayoutView, R.id.tvAddress)
                val streetView = ViewBindingUtils.findChildViewById<TextView>(itemLayoutView, R.id.tvStreet)
                    ?: throw missingViewError(itemLayoutView, R.id.tvStreet)
                val zipView = ViewBindingUtils.findChildViewById<TextView>(itemLayoutView, R.id.tvZip)
                    ?: throw missingViewError(itemLayoutView, R.id.tvZip)
                val cityView = ViewBindingUtils.findChildViewById<TextView>(itemLayoutView, R.id.tvCity)
                    ?: throw missingViewError(itemLayoutView, R.id.tvCity)
                ViewBindingUtils.findChildViewById<TextViewLocalizable>(itemLayoutView, R.id.tvSpecialAddress)
                    ?: throw missingViewError(itemLayoutView, R.id.tvSpecialAddress)
                val specialAddressValue = ViewBindingUtils.findChildViewById<TextView>(itemLayoutView, R.id.tvSpecialAddressValue)
                    ?: throw missingViewError(itemLayoutView, R.id.tvSpecialAddressValue)
                // The binding's fields are read back under names that differ from the views they
                // hold, and go by the casts. Subtitle, price, thumbnail and badge are TextViews
                // for the company, street, postal code and town, title is the edit icon, and
                // progress and icon are hidden.
                viewHolder.viewBinding = LayoutBinding(rootLayout, editAddressIcon, iconView, addressView, streetView, zipView, cityView, specialAddressValue)
                val address = viewHolder.mItem.address
                // With a null address the four text views are not written, so they keep whatever
                // text they already held.
                if (address != null) {
                    (viewHolder.viewBinding.subtitle as TextView).text = address.companyName
                    (viewHolder.viewBinding.price as TextView).text = address.streetAndNumber
                    (viewHolder.viewBinding.thumbnail as TextView).text = address.postalCode
                    (viewHolder.viewBinding.badge as TextView).text = address.town
                }
                // These two views are hidden on every bind, so they never show in this row
                // whatever the layout declares.
                ViewHelpers.setGone(viewHolder.viewBinding.progress as TextView)
                ViewHelpers.setGone(viewHolder.viewBinding.icon as AppCompatImageView)
                (viewHolder.viewBinding.title as AppCompatImageView).setOnClickListener(ClickDispatcher(viewHolder, 3))
            }

            // This branch binds the settings row for a SubscriptionSwitchesItem: the email switch,
            // the terms switch and the action button.
            holder is SubscriptionSwitchesViewHolder -> {
                val viewHolder = holder
                // This cast relies on view type 105 being built as a
                // SubscriptionSwitchesViewHolder.
                viewHolder.mItem = items[position] as SubscriptionSwitchesItem
                val rootView = viewHolder.itemView
                val btnDeleteAbo = ViewBindingUtils.findChildViewById<SimpleProgressButton>(rootView, R.id.btnDeleteAbo)
                    ?: throw missingViewError(rootView, R.id.btnDeleteAbo)
                val mainContainer = ViewBindingUtils.findChildViewById<View>(rootView, R.id.divider)
                    ?: throw missingViewError(rootView, R.id.divider)
                val switchMail = ViewBindingUtils.findChildViewById<SwitchCompat>(rootView, R.id.switchMail)
                    ?: throw missingViewError(rootView, R.id.switchMail)
                val switchTerms = ViewBindingUtils.findChildViewById<SwitchCompat>(rootView, R.id.switchTerms)
                    ?: throw missingViewError(rootView, R.id.switchTerms)
                ViewBindingUtils.findChildViewById<TextViewLocalizable>(rootView, R.id.tvSettingsTitle)
                    ?: throw missingViewError(rootView, R.id.tvSettingsTitle)
                val tvTerms = ViewBindingUtils.findChildViewById<TextViewLocalizable>(rootView, R.id.tvTerms)
                    ?: throw missingViewError(rootView, R.id.tvTerms)
                val orderRoots = rootView as ConstraintLayout
                FragmentBaustellenBinding(orderRoots, btnDeleteAbo, mainContainer, switchMail, switchTerms, tvTerms)
                // The holder keeps direct references so that its click and check listeners can
                // reach these views later. The button with id btnDeleteAbo is stored as btnSave.
                viewHolder.tvTerms = tvTerms
                viewHolder.switchTerms = switchTerms
                viewHolder.switchMail = switchMail
                viewHolder.btnSave = btnDeleteAbo
                // The terms text fills the company's minimum order amount into a localized
                // template and then marks the localized highlight phrase in the highlight colour.
                val company: SalesCompany = CompanyRepository.getInstance(viewHolder.adapter.activity).getSalesCompany()
                val fmt = LocalizationManager.localizeWithArgs("subscription_terms_description", ResultUtils.formatAmount(company.aboMinimumOrderAmount)).toString()
                ViewHelpers.setHighlightedText(viewHolder.tvTerms, fmt, LocalizationManager.localize("subscription_terms_highlight").toString(), R.color.hightlight_blue, true)
                // Selector 0 marks a tap on the terms text. The button below uses the same
                // listener class with selector 1.
                viewHolder.tvTerms.setOnClickListener(SubscriptionTermsClickListener(viewHolder, 0))
                // The switch shows the inverse of the item's flag. For example, checked = false
                // turns the terms switch on.
                viewHolder.switchTerms.setChecked(!viewHolder.mItem.checked)
                // A null subscription or a null sendOrderEmail leaves the email switch off.
                viewHolder.switchMail.setChecked(viewHolder.mItem.subscription?.sendOrderEmail ?: false)
                // The listener is attached after the initial state is set, so on a holder's first
                // bind setChecked runs while no listener is attached.
                viewHolder.switchTerms.setOnCheckedChangeListener(SubscriptionCheckedChangeListener(viewHolder, 0))
                // At bind time the button is enabled only while the terms switch is on, which
                // means only when mItem.checked is false.
                viewHolder.btnSave.setEnabled(viewHolder.switchTerms.isChecked)
                viewHolder.btnSave.setOnClickListener(SubscriptionTermsClickListener(viewHolder, 1))
            }

            else -> super.onBindViewHolder(holder, position)
        }
    }

    /**
     * The codes here must match getItemViewType. Each layout is inflated against the parent
     * without attaching it. The header holder gets the editCallback, and the other four holders
     * get this adapter so they can reach activity and user.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            101 -> EditableHeaderViewHolder(ViewStringHelpers.inflateView(parent, R.layout.item_order_main_header, parent, false, "inflate(...)"), editCallback)
            102 -> BindingViewHolder(this, ViewStringHelpers.inflateView(parent, R.layout.item_subscription_order_main_header, parent, false, "inflate(...)"))
            103 -> AdapterViewHolder(this, ViewStringHelpers.inflateView(parent, R.layout.item_subscription_order_articles, parent, false, "inflate(...)"))
            104 -> SubscriptionDetailViewHolder(this, ViewStringHelpers.inflateView(parent, R.layout.item_subscription_order_addess_header, parent, false, "inflate(...)"))
            105 -> SubscriptionSwitchesViewHolder(this, ViewStringHelpers.inflateView(parent, R.layout.item_subscription_order_switches, parent, false, "inflate(...)"))
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }
}
