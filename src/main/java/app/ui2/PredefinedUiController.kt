/*
 * Builds the second-layer consent screen model from category data and turns button presses into
 * consent responses. render walks each category's groups and service cards, creating toggle states
 * through the shared toggleMediator and building each card's detail rows. It then hands the
 * finished list, the callbacks and a second-layer model to the view handler, and only afterwards
 * attaches listeners to every toggle state the mediator holds. sendResponse maps a button type to
 * a response. It either forwards a basic or granular result, or reads the mediator's toggle states
 * and saves them as GDPR and, when enabled, TCF decisions before dismissing the popup.
 */
package app.ui2

import android.content.Context
import app.callbacks2.ActivityBinding
import app.callbacks2.BookmarkDaoHolder
import app.callbacks2.ScanDao
import app.consent.ConsentController
import app.consent.DetailsAdapter
import app.consent.LinksSettings
import app.consent.TripleArgHandler
import consent.CcpaFieldParser
import app.consent.ui.SwitchViewState
import app.consent5.TcfDecisions
import app.core3.ButtonTypeMapper
import app.compat2.DummyDrm
import app.dispatch.ArticlesBinding
import app.dispatch.CompatUtils
import app.dispatch.MultiHandler
import app.events.ControllerCallbacks
import app.extras.ObjectHolder
import app.holder.MultiHolder
import app.labels.VendorLabels
import app.listeners.AutoInitState
import app.model.CardUi
import app.model.ConsentEntry
import app.model.CategoryItem
import app.model.CustomContent
import app.model.CustomItem
import app.model.CookieItem
import app.model.ExtendedContent
import app.model.FlatContent
import app.model.GroupedContent
import app.model.LinkItem
import app.model.ControllerInfo
import app.model.ServiceGroup
import app.model.ServiceListContent
import app.model.SimpleContent
import app.model.UserDecisionMapper
import app.abtest.AbTestingResult
import app.result.ConsentEventException
import app.result.IconSkeletonPair
import app.resolver.ToastMessage
import app.state2.StateListener
import app.state2.ToggleState
import app.state2.ToggleStateImpl
import app.scope.MultiDelegate
import app.ui.UsercentricsErrorException
import app.ui.model.DetailRowItem
import app.ui.model.ProductPage
import app.ui.model.ServiceCard
import app.ui.model.ToggleRow
import app.ui.response.ResponseType
import app.ui.second.SecondLayerViewModel
import ui.theme.PredefinedUiStyles
import app.util.collections.ArgsChecker
import app.util.collections.CollectionUtils2
import app.util.collections.MapUtils
import app.util.result.ResultUtils
import text.StringUtils
import app.util5.VendorSettings
import app.view.util.ViewHelpers
import com.hybris.mobile.lib.http.utils.a_2
import com.usercentrics.sdk.ui.PredefinedUIResponse
import com.usercentrics.sdk.v2.settings.data.TCF2Settings
import consent.settings.SettingsHolder
import consent.template.TemplateType

/**
 * State is shared with sendResponse through toggleMediator: the save branch reads whatever toggle
 * states the mediator holds, including those that render requested through getOrCreateToggle.
 */
class PredefinedUiController(
    val context: Context,
    val toggleMediator: BookmarkDaoHolder,
    val uiSettings: MultiHolder,
    val cookieActions: MultiHandler,
    @JvmField var settingsHolder: ObjectHolder,
    val controllerId: String,
    val cookieSettings: DetailsAdapter,
    @JvmField var tcfHolder: eu.galdarex.bgrouplibrary.tools.CartViewHolder,
    val loadCallback: PredefinedUiStyles,
    val isCompact: Boolean,
    val responseCallback: MultiDelegate,
    val linksSettings: LinksSettings,
    integer: Int?
) {
    /**
     * Pairs a reference to openUrl on the context with one to showCookiesDialog on this
     * controller; its delegate is cast to ArticlesBinding wherever detail rows need a clickable
     * task.
     */
    val linkActions: MultiHandler
    @JvmField var view: TripleArgHandler? = null
    /**
     * Decides whether button type 4 answers with the granular or the basic result.
     */
    @JvmField var isGranularEnabled: Boolean

    init {
        linkActions = MultiHandler(
            FunctionReferenceAdapter(1, context, CcpaFieldParser::class.java, "openUrl", "openUrl(Landroid/content/Context;Ljava/lang/String;)V", 1, 1),
            FunctionReferenceAdapter(1, this, PredefinedUiController::class.java, "showCookiesDialog", "showCookiesDialog(Lcom/usercentrics/sdk/models/settings/PredefinedUIStorageInformationButtonInfo;)V", 0, 2)
        )
        // Read once at construction, so later changes to the holder's second item are not picked
        // up; the cast throws if that item is not an AutoInitState.
        isGranularEnabled = (settingsHolder.second as AutoInitState).initialized
    }

    /**
     * Builds one TitledItemList per category in input order, passes them to viewHandler, then
     * wires listeners into every stored toggle state.
     */
    fun render(viewHandler: TripleArgHandler) {
        val categories = settingsHolder.third as List<CategoryItem>
        val categoryEntries = ArrayList<TitledItemList>(CollectionUtils2.sizeOrDefault(categories, 10))
        for (category in categories) {
            // Only GroupedContent and FlatContent are handled; any other content throws
            // UsercentricsErrorException, which aborts render before viewHandler is called and
            // before any listener is attached.
            val titledList = when (val content = category.content) {
                is GroupedContent -> TitledItemList(category.title, content.groups.mapTo(ArrayList(CollectionUtils2.sizeOrDefault(content.groups, 10))) { group ->
                    val cards = group.services.mapTo(ArrayList(CollectionUtils2.sizeOrDefault(group.services, 10))) { card ->
                        val toggle = createToggle(card)
                        // Cards in grouped content must carry CustomContent, otherwise this cast
                        // throws.
                        val cardContent = card.content as CustomContent
                        // An explicit items list takes precedence; each row is mapped by the type
                        // of its item, and an unknown item type throws instead of being skipped.
                        val detailRows = cardContent.details.items?.let { items ->
                            val binding = linkActions.delegate as ArticlesBinding
                            items.mapTo(ArrayList(CollectionUtils2.sizeOrDefault(items, 10))) { row ->
                                when (val item = row.b) {
                                    is LinkItem -> DetailRowItem(row.a, item.b)
                                    is CookieItem -> DetailRowItem(row.a, null, ArticlesBinding(item.b, binding.createTask(item.b)))
                                    is CustomItem -> binding.buildFromRow(row)
                                    else -> throw UsercentricsErrorException()
                                }
                            }
                        } ?: run {
                            // Without explicit items, rows are assembled from the details fields,
                            // and the layout depends on the template type.
                            val details = cardContent.details
                            // The optional first item is built here but placed near the end of the
                            // long layout; the SHORT layout does not use it.
                            val first = details.firstItem?.let { firsts ->
                                (linkActions.delegate as ArticlesBinding).buildFromRow(firsts)
                            }
                            // The SHORT template gets a fixed list of six helper rows, while other
                            // templates get a longer list in which each optional row is null
                            // whenever its source is empty.
                            if (details.templateType == TemplateType.SHORT) {
                                ArgsChecker.asList(
                                    ArticlesBinding.titleRow(details, tcfHolder),
                                    ArticlesBinding.descriptionRow(details, tcfHolder),
                                    ArticlesBinding.cookieRow(details, tcfHolder),
                                    ArticlesBinding.linkRow(details, tcfHolder),
                                    ArticlesBinding.vendorRow(details, tcfHolder),
                                    ArticlesBinding.policyRow(details, tcfHolder)
                                )
                            } else {
                                val title = ArticlesBinding.titleRow(details, tcfHolder)
                                val description = ArticlesBinding.descriptionRow(details, tcfHolder)
                                val cookie = ArticlesBinding.cookieRow(details, tcfHolder)
                                // A data-processing row is added only if at least one link
                                // survives the blank filter, with its title and text taken from
                                // the primary message.
                                val parts = ViewHelpers.filterNotBlankItems(details.linkList)
                                val dataProcessing = if (parts.isNotEmpty()) {
                                    val message = (tcfHolder.scanDao as ScanDao).primaryMessage as ToastMessage
                                    DetailRowItem(message.title, message.text, linkList = parts)
                                } else null
                                val purposes = ArticlesBinding.linkRow(details, tcfHolder)
                                // When useDefaultList is set, the fallback list is replaced by an
                                // empty list, so this row is always dropped in that case.
                                val nonIabRows = ViewHelpers.filterNotBlankItems(if (details.useDefaultList) emptyList() else details.fallbackList)
                                    .takeIf { it.isNotEmpty() }
                                    ?.let {
                                        val message = (tcfHolder.scanDao as ScanDao).secondaryMessage as ToastMessage
                                        DetailRowItem(message.title, message.text, linkList = it)
                                    }
                                val info = details.linkInfo
                                // The label row appears only for a non-empty label, using the
                                // first string of the scan holder as its heading.
                                val iabUser = (info?.label?.takeIf { !StringUtils.isEmpty(it) })?.let {
                                    val identifiers = (tcfHolder.scanDao as ScanDao).holder as ObjectHolder
                                    DetailRowItem(identifiers.first as String, it)
                                }
                                // Shows the details title under the scan label text, and only when
                                // that title is non-empty.
                                val nonIab = details.title.takeIf { !StringUtils.isEmpty(it) }?.let {
                                    DetailRowItem((tcfHolder.scanDao as ScanDao).labelText as String, it)
                                }
                                // For a non-empty URL, the holder's second and third strings
                                // become heading and text, and the URL is the row's only link.
                                val link = (info?.url?.takeIf { !StringUtils.isEmpty(it) })?.let {
                                    val identifiers = (tcfHolder.scanDao as ScanDao).holder as ObjectHolder
                                    DetailRowItem(identifiers.second as String, identifiers.third as String, linkList = a_2.C(it))
                                }
                                val info18 = ArticlesBinding.vendorRow(details, tcfHolder)
                                val links = details.vendorLinks
                                val rowData = (tcfHolder.scanDao as ScanDao).vendorLabels as VendorLabels
                                // Each vendor link below follows the same rule: a non-empty URL
                                // becomes a row whose task comes from linkActions, and an empty or
                                // missing URL drops the row.
                                val information = (links?.dataUrl?.takeIf { !StringUtils.isEmpty(it) })?.let { url ->
                                    DetailRowItem(rowData.dataLabel, task = ArticlesBinding(url, (linkActions.delegate as ArticlesBinding).createTask(url)))
                                }
                                val storage = (links?.privacyUrl?.takeIf { !StringUtils.isEmpty(it) })?.let { url ->
                                    DetailRowItem(rowData.privacyLabel, task = ArticlesBinding(url, (linkActions.delegate as ArticlesBinding).createTask(url)))
                                }
                                val domain = (links?.legalUrl?.takeIf { !StringUtils.isEmpty(it) })?.let { url ->
                                    DetailRowItem(rowData.legalLabel, task = ArticlesBinding(url, (linkActions.delegate as ArticlesBinding).createTask(url)))
                                }
                                val function = (links?.cookieUrl?.takeIf { !StringUtils.isEmpty(it) })?.let { url ->
                                    DetailRowItem(rowData.cookieLabel, task = ArticlesBinding(url, (linkActions.delegate as ArticlesBinding).createTask(url)))
                                }
                                // Fixes the on-screen order of the long layout. For example, the
                                // optional first item sits after the cookie-link row and just
                                // before the policy row.
                                ArgsChecker.asList(
                                    title, description, cookie, dataProcessing, purposes, nonIabRows,
                                    iabUser, nonIab, link, info18, information, storage, domain, function, first,
                                    ArticlesBinding.policyRow(details, tcfHolder)
                                )
                            }
                        }
                        // The card-level switch reuses the toggle from createToggle, and each
                        // consent item gets its own toggle stored under the card id.
                        ServiceCard(
                            card.id,
                            card.title,
                            card.description,
                            card.consent?.let { SwitchViewState(it, toggle) },
                            detailRows,
                            card.consentItems?.mapTo(ArrayList(CollectionUtils2.sizeOrDefault(card.consentItems, 10))) { serviceItem ->
                                val state = toggleMediator.getOrCreateToggle(card.id, serviceItem)
                                SwitchViewState(serviceItem, state)
                            }
                        )
                    }
                    // The footer is null when the group has none.
                    BookmarkEntry(group.name, cards, buildCategoryFooter(group))
                })
                is FlatContent -> {
                    // Flat content uses the same card structure, but its rows depend on the card's
                    // content type instead of the details template.
                    TitledItemList(category.title, content.groups.mapTo(ArrayList(CollectionUtils2.sizeOrDefault(content.groups, 10))) { group ->
                        val cards = group.services.mapTo(ArrayList(CollectionUtils2.sizeOrDefault(group.services, 10))) { card ->
                            val toggle = createToggle(card)
                            val consentToggles = card.consentItems?.mapTo(ArrayList(CollectionUtils2.sizeOrDefault(card.consentItems, 10))) { serviceItem ->
                                val state = toggleMediator.getOrCreateToggle(card.id, serviceItem)
                                SwitchViewState(serviceItem, state)
                            }
                            // Service lists become one toggle row per detail, simple content
                            // becomes message parts, extended content adds an "a: b" summary row,
                            // and any other content yields no rows.
                            val cardRows = when (val cardContent = card.content) {
                                is ServiceListContent -> cardContent.details.map { serviceDetail ->
                                    serviceDetail.id.let { serviceId ->
                                        ToggleRow(serviceId, serviceDetail.description,
                                            serviceDetail.consent?.let {
                                                // These toggles are stored under the detail's own
                                                // id, not under the card id.
                                                SwitchViewState(it, toggleMediator.getOrCreateToggle(serviceId, it))
                                            })
                                    }
                                }
                                is SimpleContent -> CompositeHandler.buildMessageParts(cardContent)
                                is ExtendedContent -> CompositeHandler.buildMessageParts(cardContent.simple).plusElement(
                                    DetailRowItem("${cardContent.info.a}: ${cardContent.info.b}")
                                )
                                else -> emptyList()
                            }
                            ServiceCard(
                                card.id,
                                card.title,
                                card.description,
                                card.consent?.let { SwitchViewState(it, toggle) },
                                cardRows,
                                consentToggles
                            )
                        }
                        BookmarkEntry(group.name, cards, buildCategoryFooter(group))
                    })
                }
                else -> throw UsercentricsErrorException()
            }
            categoryEntries.add(titledList)
        }
        // All three casts on the holders throw if their types differ, and the view handler runs
        // before any listener is attached.
        viewHandler.invoke(BookmarkList(categoryEntries), ControllerCallbacks(settingsHolder.first as ActivityBinding, linksSettings, this),
            SecondLayerViewModel(settingsHolder.second as AutoInitState, isCompact, tcfHolder.drm as DummyDrm, loadCallback, this))
        // Primary states get listeners tagged 0 and secondary states get listeners tagged 1.
        // Running after the build means every toggle created during render receives a listener.
        for (entry in toggleMediator.primaryStates.entries) {
            val stateMap = entry.value as Map<*, *>
            for (rowEntry in stateMap.entries) {
                (rowEntry.value as ToggleStateImpl).listener = StateListener(toggleMediator, entry, rowEntry, 0)
            }
        }
        for (entry in toggleMediator.secondaryStates.entries) {
            val stateMap = entry.value as Map<*, *>
            for (rowEntry in stateMap.entries) {
                (rowEntry.value as ToggleStateImpl).listener = StateListener(toggleMediator, entry, rowEntry, 1)
            }
        }
    }

    /**
     * Returns null when the group has no footer. Otherwise it builds a page with the controller
     * name (empty when null) and a callback that invokes onCopyControllerId.
     */
    fun buildCategoryFooter(group: ServiceGroup): ProductPage? {
        val footer = group.footer ?: return null
        return ProductPage(
            footer.title,
            footer.text,
            (tcfHolder.info as ControllerInfo).name.orEmpty(),
            CallbackAction(0, this, PredefinedUiController::class.java, "onCopyControllerId", "onCopyControllerId()V", 0, 4)
        )
    }

    /**
     * Returns null when the card has no consent. With a non-empty list of linked consents, each
     * linked service gets a toggle and the card gets a group toggle over primaryStates; otherwise
     * one toggle keyed by the card id is used. For example, card "c" linked to "a" and "b" records
     * groupLists["c"] = ["a", "b"].
     */
    fun createToggle(cardUI: CardUi): ToggleState? {
        val mediator = toggleMediator
        return cardUI.consent?.let {
            cardUI.linkedConsents?.takeIf { it.isNotEmpty() }?.let { linkedConsents ->
                val serviceIds = linkedConsents.map { linkedConsent ->
                    mediator.getOrCreateToggle(linkedConsent.id, linkedConsent.consent)
                    // The map both registers each linked toggle as a side effect and collects the
                    // ids for groupLists.
                    linkedConsent.id
                }
                // Overwrites any earlier list for this card, so calling render again replaces the
                // grouping rather than appending to it.
                mediator.groupLists[cardUI.id] = ArrayList(serviceIds)
                BookmarkDaoHolder.createGroupToggle(mediator.primaryStates, cardUI.id, it)
            } ?: mediator.getOrCreateToggle(cardUI.id, it)
        }
    }

    /**
     * Mapped type 0 sends the basic result, 1 the granular result, 2 saves the toggle states, and
     * 4 picks by isGranularEnabled; any other mapped value does nothing and leaves the popup open.
     */
    fun sendResponse(type: Int) {
        val result = uiSettings
        when (ButtonTypeMapper.mapType(type)) {
            0 -> responseCallback.dismissPopup(CompatUtils.toConsentResult(result.basicResult()))
            1 -> responseCallback.dismissPopup(CompatUtils.toConsentResult(result.granularResult()))
            2 -> {
                // Builds one entry per service id from the secondary states, pairing each item id
                // with its current toggle value.
                val entries = ArrayList<ConsentEntry>(toggleMediator.secondaryStates.size)
                for ((serviceId, states) in toggleMediator.secondaryStates) {
                    entries.add(ConsentEntry(serviceId, MapUtils.toMap(
                        ArrayList<IconSkeletonPair>(states.size).apply {
                            for ((id, state) in states) {
                                add(IconSkeletonPair(id, (state as ToggleStateImpl).getCurrentState()))
                            }
                        }
                    )))
                }
                entries.isEmpty()
                // The settings mode is mapped with the same mapper: modes 0 and 1 apply GDPR
                // decisions only, 2 also handles TCF, and anything else throws before any response
                // is sent.
                val decisions = when (ButtonTypeMapper.mapType(result.mode)) {
                    0 -> {
                        val userDecisions = UserDecisionMapper.Companion.userDecisionsGDPR(entries)
                        result.consentCore.applyDecisions(userDecisions)
                    }
                    1 -> result.consentCore.applyDecisions(UserDecisionMapper.Companion.userDecisionsGDPR(entries))
                    2 -> {
                        val tcfDecisions = UserDecisionMapper.Companion.userDecisionsTCF(entries)
                        val gdprDecisions = UserDecisionMapper.Companion.userDecisionsGDPR(entries)
                        val consentController = (result.consentCore as ConsentController).appDependencies
                        // TCF choices are written only when tcfEnabled is set; otherwise a warning
                        // is logged, but the GDPR decisions below are still applied.
                        if ((consentController.settingsLazy.value as SettingsHolder).settings.tcfEnabled) {
                            val tcfSettings = consentController.tcfLazy.value as VendorSettings
                            buildRegistry(tcfSettings, tcfDecisions)
                            val abTestingEnabled = consentController.settingsLazy.value as SettingsHolder
                            // When the flag is on, only consented provider ids are passed on. For
                            // example, providers (1, true), (2, false) and (3, true) yield [1, 3].
                            if (abTestingEnabled.isFlagEnabled()) {
                                val vendorsInDataCollection = consentController.vendorsLazy.value as AbTestingResult
                                val persistableConsent = tcfDecisions.providers
                                val providerIds = ArrayList<Int>()
                                for (decision in persistableConsent) {
                                    val providerId = if (decision.consent) decision.providerId else null
                                    if (providerId != null) providerIds.add(providerId)
                                }
                                vendorsInDataCollection.update(providerIds)
                            }
                        } else {
                            consentController.logger().logWarning("You *must* have the TCF settings enabled to do this operation: " +
                                "saveDecisionsForTCF", null)
                        }
                        (result.consentCore as ConsentController).applyDecisions(gdprDecisions)
                    }
                    else -> throw UsercentricsErrorException()
                }
                // The event is tracked after decisions are applied, and then the popup is
                // dismissed with a granular response that carries those decisions and the settings
                // id.
                result.consentCore.trackEvent(7)
                responseCallback.dismissPopup(CompatUtils.toConsentResult(
                    PredefinedUIResponse(
                        ResponseType.GRANULAR,
                        decisions,
                        result.settingsId
                    )
                ))
            }
            4 -> {
                // Unlike types 0 and 1, this result depends on the flag captured at construction.
                val currentState = if (isGranularEnabled) result.granularResult() else result.basicResult()
                responseCallback.dismissPopup(CompatUtils.toConsentResult(currentState))
            }
        }
    }

    /**
     * Applies the mapped consents, legitimate interests and special features, then saves the
     * settings with the serialized registry and updates the status. Any Throwable is caught and at
     * most logged, so sendResponse always continues with the GDPR step.
     */
    private fun buildRegistry(tcfSettings: VendorSettings, tcfDecisions: TcfDecisions) {
        try {
            // Captured before the changes are applied; if the current settings are null, the !!
            // throws and lands in the catch below.
            val settings: TCF2Settings = tcfSettings.currentSettings()!!
            val decisions = tcfSettings.mapDecisions(tcfDecisions)
            tcfSettings.applyConsents(decisions.consents)
            tcfSettings.applyLegitimates(decisions.legitimates)
            tcfSettings.applySpecialFeatures(decisions.specialFeatures)
            tcfSettings.saveSettings(tcfSettings.currentSettings()!!, app.util.tcf.StringUtils.toSettings(tcfSettings.buildRegistry()))
            // When A is set, the registry's purpose and vendor lists are cleared after saving, so
            // the saved string still reflects them.
            if (settings.A) {
                tcfSettings.registry!!.purposes.items.clear()
                tcfSettings.registry!!.vendors.items.clear()
            }
            tcfSettings.updateStatus(2)
        } catch (e: Throwable) {
            // A warning is logged only when a failure exception can be extracted; otherwise the
            // error is dropped silently.
            val exceptionOrNull = ConsentEventException.exceptionOrNull(ResultUtils.failure(e))
            if (exceptionOrNull != null) {
                tcfSettings.logger.logWarning("Something went wrong with TCF updateChoices method: $exceptionOrNull", exceptionOrNull)
            }
        }
    }

    companion object
}
