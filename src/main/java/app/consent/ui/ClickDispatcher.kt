/*
 * Holds one target object and an integer kind and, on each click, casts the target to the type
 * that kind expects and forwards the click to it. Kinds 1 to 12 and 20 to 21 act on view holders,
 * custom views or plain functions directly, by invoking callbacks, toggling expand state or
 * starting a cart load. Kinds 14 to 19 and 22 to 28 pass the target and the clicked view to static
 * handlers on fragment classes. Target and kind must match when the listener is built, because a
 * mismatched target makes the cast throw ClassCastException on click.
 */
package app.consent.ui

import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView
import androidx.lifecycle.LifecycleOwner
import app.binding.BindingHolder
import app.dispatch.ArticlesBinding
import app.dispatch.ProductArgs
import app.ui3.AnswerViewHolder
import app.ui3.ChoiceView
import app.ui3.ProductHeaderHolder
import app.subscription.SubscriptionDetailViewHolder
import app.subscription.SubscriptionHeaderViewHolder
import app.subscription.SubscriptionItemViewHolder
import app.subscription2.QuickArticleAddController
import adapters.CustomerListViewHolder
import app.common.HeightAnimation
import app.common.ViewUtils
import eu.galdarex.bgrouplibrary.data.company.SalesCompany
import eu.galdarex.bgrouplibrary.data.product.MaterialVariantOption
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.fragments.CCLoginFragment
import eu.galdarex.bgrouplibrary.fragments.CampaignFragment
import eu.galdarex.bgrouplibrary.fragments.CatalogManagementFragment
import eu.galdarex.bgrouplibrary.fragments.CmsContentPageFragment
import eu.galdarex.bgrouplibrary.fragments.CountryLanguageFragment
import eu.galdarex.bgrouplibrary.fragments.DepartmentsFragment
import eu.galdarex.bgrouplibrary.fragments.ForgotPasswordFragment
import eu.galdarex.bgrouplibrary.fragments.MarketingFragment
import eu.galdarex.bgrouplibrary.fragments.NotificationFragment
import eu.galdarex.bgrouplibrary.fragments.ProductHeaderFragment
import eu.galdarex.bgrouplibrary.fragments.ProductInformationFragment
import eu.galdarex.bgrouplibrary.fragments.ProductSearchFilterFragment
import eu.galdarex.bgrouplibrary.fragments.SecurityEntryFragment
import eu.galdarex.bgrouplibrary.fragments.StartFragment
import eu.galdarex.bgrouplibrary.fragments.VariantSelection
import eu.galdarex.bgrouplibrary.tools.ResultObserver
import eu.galdarex.bgrouplibrary.tools.ViewModelSource
import eu.galdarex.bgrouplibrary.views.BernerSpinner
import eu.galdarex.bgrouplibrary.views.BernerTitleContentProgress
import eu.galdarex.bgrouplibrary.views.GiftCampaignLayout
import eu.galdarex.bgrouplibrary.views.PriceProgress
import eu.galdarex.bgrouplibrary.views.QuickArticleAddView
import eu.galdarex.bgrouplibrary.views.TriStateCheckbox
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton
import util.ListUtils
import lists.ListNormalizer
import text.StringUtils

// Routes a click to the handler selected by kind.
class ClickDispatcher(@JvmField val target: Any, @JvmField val kind: Int) : View.OnClickListener {

    /**
     * The when checks only kind, so a single listener class serves every screen, and one instance
     * always handles clicks the same way.
     */
    override fun onClick(view: View) {
        when (kind) {
            // The safe call makes the click a no-op while onActivityAction is unset.
            1 -> {
                (target as SubscriptionHeaderViewHolder).callbacks.onActivityAction?.invoke()
            }

            // The subscription is read at click time from the holder's current item, so a rebound
            // holder reports its new subscription.
            2 -> {
                val source = target as SubscriptionItemViewHolder
                source.callbacks.resultHandler?.invoke(source.item.subscription)
            }

            // When no trigger is set, nothing fires.
            3 -> {
                (target as SubscriptionDetailViewHolder).callbacks.trigger?.fire()
            }

            4 -> {
                val source = target as CustomerListViewHolder
                // The customer id comes from the currently bound item, so a rebound holder reports
                // its new customer; with no item bound the click is ignored.
                val item = source.item ?: return
                source.adapter.onDetailsClick?.invoke(item.customerArticleList.customer.id)
            }

            // onAddToCartClick is stored untyped and is cast to a zero-argument function, so it
            // must hold one, or the cast throws.
            5 -> {
                ((target as ArticlesBinding).onAddToCartClick as Function0<*>).invoke()
            }

            // Tapping the wrapper forwards the click to the inner spinner.
            6 -> {
                (target as BernerSpinner).spinner.performClick()
            }

            // Toggles a collapsible section: the icon, the flag and the height change all follow
            // the state from before the click.
            7 -> {
                val source = target as BernerTitleContentProgress
                // While expanded it shows alternateDrawable, otherwise animatedDrawable; a null
                // drawable is set but not started.
                val drawable = if (source.expanded) source.alternateDrawable else source.animatedDrawable
                source.imageView.setImageDrawable(drawable)
                drawable?.start()
                // wasAnimating holds the expanded value from before the flip, so the branch below
                // picks the transition away from that state.
                val wasAnimating = source.expanded
                source.expanded = !wasAnimating
                // From collapsed, ViewUtils.expandView opens the content.
                if (!wasAnimating) {
                    ViewUtils.expandView(source.content)
                } else {
                    // From expanded, a HeightAnimation runs from the content's current measured
                    // height.
                    val contentView = source.content
                    contentView.measuredHeight
                    val density = contentView.context.resources.displayMetrics.density
                    val measuredHeight = contentView.measuredHeight
                    val animation: Animation = HeightAnimation(contentView, measuredHeight, 1)
                    animation.interpolator = AccelerateDecelerateInterpolator()
                    // Duration is the height in density-independent pixels taken as milliseconds,
                    // e.g. 300 px at density 2.0 gives 150 ms, so taller content takes longer.
                    animation.duration =
                        (measuredHeight / contentView.context.resources.displayMetrics.density).toInt().toLong()
                    contentView.startAnimation(animation)
                }
                // Only opening fires scrollEvent, because expanded was just flipped to true.
                if (source.expanded) {
                    source.scrollEvent?.invoke()
                }
            }

            // The flag is flipped first, so updateToggleText and animateDetails run with expanded
            // already holding its new value.
            8 -> {
                val source = target as GiftCampaignLayout
                source.expanded = !source.expanded
                source.updateToggleText()
                source.animateDetails()
            }

            // All header inputs come from the ProductArgs stored on the holder, so the click
            // repeats the update with the values captured when the holder was bound.
            9 -> {
                val source = target as BindingHolder
                // The same header update is posted again.
                val args = source.args as ProductArgs
                val product = args.option
                val config = args.selection
                (source.priceProgress as PriceProgress).postHeaderUpdate(
                    args.fragment,
                    args.company,
                    args.user,
                    product,
                    args.priceMode,
                    args.quantity,
                    config
                )
            }

            // Adds the articles typed as tokens: the listener is told first, then the tokens are
            // cleaned, and a load starts only if any remain.
            10 -> {
                val source = target as QuickArticleAddView
                val entryOrigin = source.entryOrigin
                val subscriptionRequestListener = source.subscriptionRequestListener
                // onRequestStarted fires before the tokens are checked, so it runs even when
                // nothing is loaded.
                if (subscriptionRequestListener != null) {
                    ((subscriptionRequestListener as ArticlesBinding).target as QuickArticleAddController).onRequestStarted()
                }

                // Entries that StringUtils.isBlank accepts are dropped before
                // ListNormalizer.normalizeArticleNumbers runs, e.g. tokens "A1" and " " leave only
                // "A1".
                val sanitizedItems = ListNormalizer.normalizeArticleNumbers(
                    source.selectedTokens.items
                        .filter { !StringUtils.isBlank(it) }
                )

                // If no items remain, the button and text field stay as they were and no load
                // starts.
                if (ListUtils.hasItems(sanitizedItems)) {
                    (source.binding.first as SimpleProgressButton).setLoading(true)
                    (source.binding.second as AppCompatMultiAutoCompleteTextView).isEnabled = false
                    // Before the request the button shows loading and the text field is disabled,
                    // so the same tokens cannot be sent twice while the load runs.
                    val presenter = source.presenter
                    val result = (presenter.source as ViewModelSource)
                        .loadCart(source.currentUser, sanitizedItems, entryOrigin)
                    // The observer is tied to the presenter owner's lifecycle, so results arrive
                    // only while that owner is active.
                    val observer = ResultObserver(presenter, 1)
                    result.observe(presenter.owner as LifecycleOwner, observer)
                }
            }

            // Advances the checkbox to its next state.
            11 -> {
                (target as TriStateCheckbox).toggleState()
            }

            // The target itself must be a zero-argument function.
            12 -> {
                (target as Function0<*>).invoke()
            }

            // Kinds 14 to 28, except 20 and 21, pass the target and the clicked view to a static
            // handler on the fragment class.
            14 -> {
                CCLoginFragment.forwardLoginClick(target as CCLoginFragment, view)
            }

            15 -> {
                CampaignFragment.forwardRetryClick(target as CampaignFragment, view)
            }

            16 -> {
                CatalogManagementFragment.onApplyClicked(target as CatalogManagementFragment, view)
            }

            17 -> {
                CmsContentPageFragment.handleRetryClick(target as CmsContentPageFragment, view)
            }

            18 -> {
                CountryLanguageFragment.handleApplyClick(target as CountryLanguageFragment, view)
            }

            19 -> {
                DepartmentsFragment.handleSaveClick(target as DepartmentsFragment, view)
            }

            // An unbound holder drops the click; otherwise the answer's value goes to
            // answerListener, if one is set.
            20 -> {
                val source = target as AnswerViewHolder
                val answer = source.answer ?: return
                source.answerListener?.invoke(answer.answer)
            }

            21 -> {
                val source = target as ChoiceView
                // Without a bound product the click is dropped.
                val item = source.productItem ?: return
                source.productListener?.invoke(item.product)
            }

            22 -> {
                ForgotPasswordFragment.onSubmitClicked(target as ForgotPasswordFragment, view)
            }

            23 -> {
                MarketingFragment.onRetryClicked(target as MarketingFragment, view)
            }

            24 -> {
                NotificationFragment.openNotificationSettings(target as NotificationFragment, view)
            }

            25 -> {
                // Here the target is a ProductHeaderHolder, not the fragment that owns the
                // handler.
                ProductHeaderFragment.runOnClick(target as ProductHeaderHolder, view)
            }

            26 -> {
                ProductInformationFragment.forwardReloadClicked(target as ProductInformationFragment, view)
            }

            27 -> {
                ProductSearchFilterFragment.closeSearchActivity(target as ProductSearchFilterFragment, view)
            }

            28 -> {
                SecurityEntryFragment.onEntryClick(target as SecurityEntryFragment, view)
            }

            else -> {
                StartFragment.onSearchClicked(target as StartFragment, view)
            }
        }
    }
}
