/*
 * Dispatches one consent-SDK task chosen by taskId and returns its result, or Unit for tasks that
 * only act. Each branch casts firstArg and secondArg to the types it needs, so callers must put
 * arguments in the slots that branch reads; a mismatch fails with ClassCastException only when
 * invoke runs. The three secondary constructors fix the id and the slot order for tasks 25, 13 and
 * 12. Tasks 2, 3, 4, 5 and 24 go to the parent ConsentTaskLambda. Any id without its own branch,
 * including negative ones, runs the TCF state refresh in the else branch.
 */
package app.consent.ui

import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import android.app.Activity
import android.content.Context
import android.database.Cursor
import android.os.Looper
import android.view.View
import callbacks.ConsentCallback
import callbacks.ListCallback
import cart.CartProduct
import ccpa.CcpaService
import cdn.CdnApi
import clicks.ClickHandler
import com.usercentrics.sdk.UsercentricsOptions
import com.usercentrics.sdk.services.tcf.interfaces.TCFData
import com.usercentrics.sdk.ui.secondLayer.component.footer.UCSecondLayerFooter
import com.usercentrics.sdk.v2.consent.data.SaveConsentsData
import com.usercentrics.sdk.v2.settings.data.UsercentricsService
import com.usercentrics.sdk.v2.settings.data.VariantsSettings
import consents.ConsentService
import app.consent.sync.ConsentSaver
import consentsync.SaveConsentsTask
import app.callbacks2.Converters
import androidx.room.SharedSQLiteStatement
import androidx.room.EntityInsertionAdapter
import datastore.DataStoreSpec
import dateformat.DateFormats
import documents.DocumentOpener
import enums.EnumOrdinals
import errors.ConsentError
import errors.ConsentException
import eu.galdarex.bgrouplibrary.data.chemical.CmDocument
import eu.galdarex.bgrouplibrary.data.db.ScanEntry
import eu.galdarex.bgrouplibrary.data.db.ScanProduct
import eu.galdarex.bgrouplibrary.database.Database
import eu.galdarex.bgrouplibrary.database.Database_Impl
import eu.galdarex.bgrouplibrary.fragments.scanner.InfoAndOrderScanFragment
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton
import events.EventCallbacks
import handlers.EventFunction
import java.io.File
import java.net.HttpURLConnection
import java.util.ArrayList
import java.util.Collections
import kotlin.jvm.internal.Lambda
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import launch.UiLaunchRequest
import mediation.MediationService
import network.Clients
import org.joda.time.LocalDate
import progress.ProgressHandler
import repository.ApiCallback
import repository.ApiRepository
import ruleset.RuleSetApi
import sdk.ConsentSdk
import sdk.ConsentSdkImpl
import sdk.ConsentSdkProvider
import sdk.FunctionRunner
import sdk.ResultTask
import sdk.UiHolder
import sdk.UiOptions
import settings.SettingsService
import state.InitState
import storage.KeyValueStorage
import tasks.ShowUiTask
import tcf.TcfService
import tcf.TcfStateHolder
import theme.ThemeData
import tracking.ConsentTracker
import translations.TranslationService
import uidispatch.UiDispatcher
import uimodel.PredefinedButton
import uimodel.SelectionEvent

/**
 * Runs one of several small tasks, selected by [taskId], on the two stored arguments.
 */

// The consent tasks of ConsentTaskLambda (tasks 0, 1 and 6 to 28, and the TCF state refresh):
// Usercentrics SDK internals that are not in the tree, so this file stays out.
class LibraryConsentTaskLambda : ConsentTaskLambda {

    /**
     * General constructor: the caller picks taskId and must pass the arguments in the order that
     * task's branch casts them.
     */
    constructor(taskId: Int, firstArg: Any?, secondArg: Any?) : super(taskId, firstArg, secondArg)

    /**
     * Task 25: the items go into firstArg and the callback into secondArg, the reverse of the
     * parameter order, because branch 25 reads them that way round.
     */
    constructor(callback: ListCallback, items: List<*>) : super(25, items, callback)

    /**
     * Task 13: the action is later posted to the SDK app's dispatcher, not run here.
     */
    constructor(sdk: ConsentSdkImpl, action: Function0<*>) : super(13, sdk, action)

    /**
     * Task 12: the exception is wrapped in a ConsentError before the callback gets it.
     */
    constructor(callback: Function1<*, *>, exception: ConsentException) : super(12, callback, exception)

    override fun invoke(): Any? = when (taskId) {
        // These ids use the parent's behaviour unchanged.
        2, 3, 4, 5, 24 -> super.invoke()
        // Task 0 turns a grid of predefined buttons into ButtonSettings and keeps the row
        // structure. Each button's type ordinal becomes a numeric type code, and that code then
        // selects the theme entry.
        0 -> (firstArg as List<List<PredefinedButton>>).map { row ->
            row.map { button ->
                val theme = secondArg as ThemeData
                // Ordinals 0 to 4 map to codes 1, 2, 5, 3 and 4, so ordinal 2 yields 5. Any other
                // ordinal throws NoWhenBranchMatchedException.
                val type = when (EnumOrdinals.ordinal(button.type)) {
                    0 -> 1
                    1 -> 2
                    2 -> 5
                    3 -> 3
                    4 -> 4
                    else -> throw NoWhenBranchMatchedException()
                }
                val buttonThemes = theme.buttonThemes
                // The ordinal of the code selects acceptAll, denyAll, more, save or ok, in that
                // order. A value outside 0 to 4 throws.
                val buttonTheme = when (EnumOrdinals.ordinal(type)) {
                    0 -> buttonThemes.acceptAll
                    1 -> buttonThemes.denyAll
                    2 -> buttonThemes.more
                    3 -> buttonThemes.save
                    4 -> buttonThemes.ok
                    else -> throw NoWhenBranchMatchedException()
                }
                val fonts = theme.fonts
                // The label comes from the button. Colours and corner radius come from its theme
                // entry. Text size and font are shared by every button in the grid, and the type
                // code is kept so a click can report it later (see task 20).
                ButtonSettings(
                    button.label,
                    buttonTheme.backgroundColor,
                    buttonTheme.cornerRadius,
                    buttonTheme.textColor,
                    fonts.sizes.buttonSize,
                    type,
                    fonts.font,
                )
            }
        }

        // Task 1 requests the vendor-list JSON for the language in secondArg under the CDN base
        // URL, using the repository's headers. It returns the response without checking the
        // status.
        1 -> {
            val repository = firstArg as ApiRepository
            val api = repository.api as CdnApi
            val headers = repository.headers()
            val language = secondArg as String
            val url = api.environment.baseUrl() + "/gvl/v3/" + language + ".json"
            api.httpClient.get(url, headers)
        }

        // Task 6 works like task 1 for the translations file: language "de" requests
        // translations-de.json.
        6 -> {
            val repository = firstArg as ApiRepository
            val api = repository.api as CdnApi
            val headers = repository.headers()
            val language = secondArg as String
            val url = api.environment.baseUrl() + "/translations/translations-" + language + ".json"
            api.httpClient.get(url, headers)
        }

        // Task 7 only builds the path of a named DataStore's preferences file under the app's
        // files directory; File does not create it. For example, the name "consent" gives
        // datastore/consent.preferences_pb.
        7 -> {
            val context = firstArg as Context
            val name = (secondArg as DataStoreSpec).name
            val fileName = "$name.preferences_pb"
            val filesDir = context.applicationContext.filesDir
            File(filesDir, "datastore/$fileName")
        }

        // Task 8 shows the consent UI for a launch request. firstArg must be a ConsentSdkImpl,
        // because it is cast down right after the result callback is built.
        8 -> {
            val request = secondArg as UiLaunchRequest
            val options = request.options as UiOptions
            val sdk = firstArg as ConsentSdk
            val onResult = ConsentCallback(2, request, sdk)
            val sdkImpl = sdk as ConsentSdkImpl
            if (Looper.getMainLooper() != null) {
                val mainLooper = Looper.getMainLooper()
                // The result of this main-thread comparison is not used.
                mainLooper?.thread == Thread.currentThread()
            }
            val app = sdkImpl.app
            val initStatus = (app.initializationState.value as InitState).status
            // Status 0 makes the call throw ConsentException before any service is read or a
            // variant is selected.
            if (initStatus == 0) {
                throw ConsentException(
                    "Usercentrics is still initializing. Please, check if you are trying to show the UI before the `isReady` was invoked.",
                    null,
                )
            }
            // A variant given in the options is selected before the settings id is resolved.
            val variant = options.variant
            if (variant != null) {
                sdkImpl.selectVariant(variant)
            }
            val settingsId = sdkImpl.settingsId
            // A blank SDK settings id falls back to the id of the loaded settings.
            val resolvedSettingsId = if (settingsId.isBlank()) {
                (app.settingsService.value as SettingsService).settings.id
            } else {
                settingsId
            }
            val settingsStore = app.settingsStore()
            val translationService = app.translationService.value as TranslationService
            val consentService = app.consentService.value as ConsentService
            val settingsService = app.settingsService.value as SettingsService
            val tcfService = app.tcfService.value as TcfService
            val ccpaService = app.ccpaService.value as CcpaService
            val dispatcher = app.dispatcher()
            val logger = app.logger()
            // The holder bundles the status, the resolved id and every service the UI reads, each
            // taken from the app's lazily held values.
            val uiHolder = UiHolder(
                sdkImpl,
                initStatus,
                resolvedSettingsId,
                logger,
                settingsStore,
                translationService,
                consentService,
                settingsService,
                tcfService,
                ccpaService,
                dispatcher,
            )
            val onShown = ConsentCallback(7, sdkImpl, onResult)
            val context = request.context as Context
            // The show task is handed to the holder's UI dispatcher and reports through onShown,
            // which wraps onResult.
            val showTask = ShowUiTask(onShown, context, uiHolder, 1)
            (uiHolder.uiDispatcher as UiDispatcher).run(showTask)
            sdkImpl.trackEvent(1)
            Unit
        }

        // Task 9 runs the stored lambda if there is one. Otherwise it converts secondArg and
        // passes it to ConsentSdkProvider.handleResult.
        9 -> {
            val callback = firstArg as ConsentTaskLambda?
            if (callback != null) {
                callback.invoke()
            } else {
                ConsentSdkProvider.handleResult(Za.j_2(secondArg))
            }
            Unit
        }

        10 -> {
            ConsentSdkProvider.initialize(firstArg as UsercentricsOptions, secondArg as Context)
            Unit
        }

        // Task 11 installs the SDK instance first, then saves the tracker's current id in its
        // key-value storage.
        11 -> {
            ConsentSdkProvider.setInstance(firstArg as ConsentSdkImpl)
            val tracker = secondArg as ConsentTracker
            val id = tracker.currentId()
            (tracker.storage as KeyValueStorage).save(id)
            Unit
        }

        12 -> {
            val exception = secondArg as ConsentException
            val error = ConsentError(exception)
            (firstArg as (ConsentError) -> Any?).invoke(error)
            Unit
        }

        // Task 13 wraps the action in a FunctionRunner and posts it, so it runs whenever the
        // dispatcher processes it.
        13 -> {
            val dispatcher = (firstArg as ConsentSdkImpl).app.dispatcher()
            dispatcher.post(FunctionRunner(secondArg as Function0<*>, 0))
            Unit
        }

        14 -> {
            (firstArg as ConsentCallback).invoke(secondArg as TCFData)
            Unit
        }

        // Task 15 is the post-initialisation step. If consent mediation is on, it first logs how
        // many of the loaded services mediation supports. It then initialises state, makes sure an
        // A/B variant is chosen, and calls the completion lambda in secondArg last.
        15 -> {
            val sdkImpl = firstArg as ConsentSdkImpl
            val mediationEnabled = sdkImpl.options.consentMediation
            val app = sdkImpl.app
            if (mediationEnabled) {
                val mediationService = app.mediationService.value as MediationService
                // When mediation is on, settings must already be loaded; null throws
                // NullPointerException.
                val loadedSettings = app.settingsStore().current!!
                val services = loadedSettings.services as List<UsercentricsService>
                val logger = mediationService.logger
                logger.debug("Consent Mediation is Enabled", null)
                val supportedServices = ArrayList<String>()
                for (service in services) {
                    val templateId = service.a
                    // A service counts only if it has a template id that is registered with
                    // mediation or equals the one fixed id. Services without a template id are
                    // skipped.
                    if (templateId == null ||
                        !(mediationService.registry.serviceIds as Map<String, *>).containsKey(templateId) &&
                        "Jy6PlrM3" != templateId
                    ) {
                        continue
                    }
                    // A supported service without a name is listed as an empty string. With 3 of
                    // 10 supported, the log reads "3/10 Services are supported: a | b | c".
                    supportedServices.add(service.e ?: "")
                }
                logger.debug(
                    "[Mediation] " + supportedServices.size + "/" + services.size + " Services are supported: " +
                        supportedServices.joinToString(" | "),
                    null,
                )
            }
            sdkImpl.initializeState()
            val selectedVariant = sdkImpl.selectedVariant()
            // A non-blank variant already selected is kept. Otherwise a variant is drawn only when
            // variants are enabled and their activation value is "UC".
            if (selectedVariant != null && !selectedVariant.isBlank()) {
                app.logger().debug("AB Testing Variant was already selected '$selectedVariant'.", null)
            } else {
                val loadedSettings = app.settingsStore().current
                val variants: VariantsSettings? = if (loadedSettings != null) loadedSettings.data.B else null
                val enabled = variants != null && variants.a
                val activatedByUsercentrics = variants?.c == "UC"
                if (enabled && activatedByUsercentrics) {
                    app.logger().debug(
                        "AB Testing 'Activate with Usercentrics' option triggered the variant selection.",
                        null,
                    )
                    val variantNames = variants?.a(app.jsonParser()) ?: emptyList()
                    val shuffled = variantNames.toMutableList()
                    // Shuffling a copy and taking its first entry gives each variant name an equal
                    // chance. An empty list selects the empty string.
                    Collections.shuffle(shuffled)
                    val chosen = shuffled.firstOrNull() as String?
                    sdkImpl.selectVariant(chosen ?: "")
                }
            }
            (secondArg as Function0<*>).invoke()
            Unit
        }

        // Task 16 wraps the callback in a ResultTask and runs it on the holder's UI dispatcher.
        16 -> {
            val uiDispatcher = (firstArg as UiHolder).uiDispatcher as UiDispatcher
            uiDispatcher.run(ResultTask(0, secondArg as Function1<*, *>))
            Unit
        }

        // Tasks 17 and 18 forward a text or a selection event to the matching EventCallbacks
        // function.
        17 -> {
            ((firstArg as EventCallbacks).textCallback as EventFunction).invoke(secondArg as String)
            Unit
        }

        18 -> {
            ((firstArg as EventCallbacks).itemCallback as EventFunction).invoke(secondArg as SelectionEvent)
            Unit
        }

        19 -> {
            (firstArg as ClickHandler).onClick(secondArg as View)
            Unit
        }

        // Task 20 passes the type code that task 0 stored in ButtonSettings to the footer view
        // model's button handler.
        20 -> {
            val viewModel = (firstArg as UCSecondLayerFooter).I
            val type = (secondArg as ButtonSettings).type
            viewModel.buttonHandler.onButtonClick(type)
            Unit
        }

        // Task 21 returns the serializer's existing descriptor if it has one. Otherwise it builds
        // one named by secondArg, with one non-optional element per value name in value order.
        21 -> {
            val serializer = firstArg as Mb.B_2
            var descriptor: PluginGeneratedSerialDescriptor? = serializer.b
            if (descriptor == null) {
                val values = serializer.a
                val serialName = secondArg as String
                descriptor = Mb.A_2(serialName, values.size)
                for (value in values) {
                    descriptor.addElement(value.name, false)
                }
            }
            descriptor
        }

        22 -> {
            (firstArg as InfoAndOrderScanFragment).addToCart(secondArg as CartProduct, true)
            Unit
        }

        // Task 23 builds a SaveConsentsTask for the data and hands it to the saver's launcher.
        23 -> {
            val saver = firstArg as ConsentSaver
            val data = secondArg as SaveConsentsData
            val saveTask = SaveConsentsTask(saver, data, null)
            saver.launcher.launch(saveTask)
            Unit
        }

        25 -> {
            (secondArg as ListCallback).invoke(firstArg as List<*>)
            Unit
        }

        // Task 26 opens the document in the activity through the shared document client and
        // reports progress on that activity.
        26 -> {
            val client = Clients.documentClient()
            val activity = secondArg as Activity
            val document = firstArg as CmDocument
            DocumentOpener(document, activity, client, 1).open(ProgressHandler(activity))
            Unit
        }

        // Task 27 fetches a rule set by id. HTTP 403 becomes a not-found ConsentException, which
        // is logged and then rethrown unchanged. Any other failure is logged and wrapped in a
        // generic ConsentException that keeps the cause.
        27 -> {
            val repository = firstArg as ApiRepository
            val headers = repository.headers()
            val api = repository.api as RuleSetApi
            val id = secondArg as String
            try {
                val url = api.environment.baseUrl() + "/ruleSet/" + id + ".json"
                val response = api.httpClient.get(url, headers)
                if (response.statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                    throw ConsentException(
                        "Unable to find the Rule Set, please make sure your ruleSetID is correct.",
                        null,
                    )
                }
                response
            } catch (e: Throwable) {
                api.logger.error("Failed while fetching ruleSet using id: $id", e)
                if (e is ConsentException) {
                    throw e
                }
                throw ConsentException("Something went wrong while fetching the Rule Set.", e)
            }
        }

        28 -> {
            val view = secondArg as View
            // If the view is missing or of another type, the cast to SimpleProgressButton throws.
            val button = view.findViewById<View>(2131428883)
            button as SimpleProgressButton
        }

        else -> {
            // The default branch refreshes TCF state. The vendor registry is updated from the TCF2
            // settings only while a vendor list is loaded. The cached consents, interests and TCF
            // data are then cleared, and the callback runs last.
            val tcfState = firstArg as TcfStateHolder
            val vendorList = tcfState.vendorList
            if (vendorList != null) {
                val registry = vendorList.registry
                // While a vendor list is present, TCF2 settings must exist; null throws.
                val settings = tcfState.tcf2Settings()!!
                registry.update(settings.P)
            }
            tcfState.cachedConsents.clear()
            tcfState.cachedInterests.clear()
            tcfState.cachedTcfData = null
            (secondArg as ApiCallback).invoke()
            Unit
        }
    }
}
