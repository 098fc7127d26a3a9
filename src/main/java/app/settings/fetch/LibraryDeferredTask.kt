/*
 * Runs one deferred piece of work chosen by an integer kind and returns its result, so a single
 * callable type can stand in for many small tasks. The target is cast to the type that the chosen
 * kind expects, and the work reads from that target or from shared holders. The tasks include
 * network fetches, frame timing, gradients, dimension lookups, file guards, consent event
 * delivery, serialization descriptors, stored UI variants and adapter setup. Kinds 14 and 15 read
 * shared listener slots on ConsentEventHub, and kind 4 reads and changes a shared set of active
 * paths.
 */
package app.settings.fetch

import eu.galdarex.bgrouplibrary.fragments.aftersales.AfterSalesSelectSendOptionsFragment
import eu.galdarex.bgrouplibrary.fragments.aftersales.AfterSalesSelectArticleFragment
import app.handlers.SelectionCallback
import address.AddressAdapter
import app.bgroup.delegates.MultiCallbackHandler
import app.aftersales.AfterSalesActionType
import app.callbacks.DispatchingLambda
import app.callbacks.FileProducerHolder
import app.consent.ConsentController
import app.consent.ConsentEventHub
import app.consent.UsercentricsFacade
import app.consent.setup.ConsentSetupParams
import app.consent.ui.ConsentTaskLambda
import app.network.NetworkGateway
import app.provider.ListItem
import app.serialization.DescriptorBuilder
import app.serialization.ObjectKind
import app.serialization.OpenPolymorphicKind
import app.serialization.PolymorphicDescriptor
import app.serialization.internal.ErrorReporter
import app.serialization.internal.UnitDescriptorScope
import app.serialization.polymorphic.SerializerScope
import app.ui.dimension.ContextView
import app.ui.gradient.GradientConfig
import app.ui.usercentrics.UsercentricsLinkLayout
import app.ui.variant.UiVariantHolder
import app.util.DescriptorFactory
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.cms.CmsContentPageActivity
import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.WindowManager
import android.webkit.WebChromeClient
import com.faltenreich.skeletonlayout.SkeletonLayout
import com.usercentrics.sdk.UpdatedConsentPayload
import com.usercentrics.sdk.mediation.data.MediationResultPayload
import com.usercentrics.sdk.ui.components.UCTextView
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlin.math.cos
import kotlin.math.sin

/**
 * The kinds of the shrunk build's DeferredTask that are library internals: the consent SDK's vendor
 * list and settings downloads, its controller and event hub, link layout and UI variant, a skeleton
 * layout's frame time, a gradient, a DataStore file check, kotlinx.serialization descriptors and a
 * web view callback; also the article and send-option adapters of two after-sales steps, which the
 * fragments now build themselves. Nothing in the app constructs them and their shrunk types are not in this build,
 * so this file stays out.
 */
class LibraryDeferredTask(
    val target: Any?,
    val kind: Int,
) : () -> Any? {
    /**
     * The kind picks the branch. A target of another type than the branch expects throws
     * ClassCastException at the cast. Kinds 7, 10, 11 and 19, and 22, along with any other
     * unlisted kind, return Unit without doing anything.
     */
    override operator fun invoke(): Any? = when (kind) {
        // Kinds 0 and 17 differ only in the path appended to the gateway's base URL. Both send the
        // target's own request headers and return the rest client's result.
        0 -> with(target as EtagCachedFetch) {
            val service = source as NetworkGateway
            val headers = getRequestHeaders()
            val url = service.networkResolver.baseUrl + "/gvl/v3/en.json"
            service.restClient.get(url, headers)
        }
        1 -> with(target as SkeletonLayout) {
            // For example, a 60 Hz display gives 1000 / 60 × 0.9 = 15 ms, and 120 Hz gives 7.5,
            // which is truncated to 7. Without a window manager or display, the rate falls back to
            // 60.
            val refreshRate =
                (context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.defaultDisplay?.refreshRate ?: 60f
            (1000F / refreshRate * 0.9f).toLong()
        }
        2 -> with(target as GradientConfig) {
            // The angle is in degrees, so 90 gives π/2. With scale 100, the end point is about (0,
            // 100), which makes a vertical gradient.
            val radians = Math.toRadians(angle.toDouble()).toFloat().toDouble()
            // With null positions the three colours are spread evenly, start at 0, end at 0.5 and
            // start again at 1. CLAMP repeats the edge colour beyond the line.
            LinearGradient(
                0f,
                0f,
                cos(radians).toFloat() * scale,
                sin(radians).toFloat() * scale,
                intArrayOf(startColor, endColor, startColor),
                null,
                Shader.TileMode.CLAMP
            )
        }
        3 -> with(target as ContextView) {
            // The dimension is returned in pixels, and toInt drops the fraction.
            context.resources.getDimension(R.dimen.row_height).toInt()
        }
        4 -> with(target as FileProducerHolder) {
            val file = producer()
            val absolutePath = file.absolutePath
            // The check and the add sit under one lock so that two callers cannot both pass the
            // check for the same path. A second call with a path already in the set throws
            // IllegalStateException, and this branch never removes a path.
            synchronized(FileProducerHolder.lock) {
                check(!FileProducerHolder.activePaths.contains(absolutePath)) {
                    "There are multiple DataStores active for the same file: $file. " +
                            "You should either maintain your DataStore as a singleton or " +
                            "confirm that there is no two DataStore's active on the same file " +
                            "(by confirming that the scope is cancelled)."
                }
                FileProducerHolder.activePaths.add(absolutePath)
            }
            file
        }
        5 -> with(target as ConsentSetupParams) {
            // Reading lazyStore.value forces the lazy store to be created on first use.
            lazyStore.value.extractedConsentIds()
        }
        6 -> {
            (target as ListItem).invoke()
            Unit
        }
        8 -> with(target as WebChromeClient.CustomViewCallback) {
            onCustomViewHidden()
        }
        9 -> with(target as UsercentricsLinkLayout) {
            findViewById<UCTextView>(R.id.usercentrics_layout_single_link)
        }
        // The branch returns the file that the lambda produced. Any extension other than
        // preferences_pb throws IllegalStateException, even one that differs only in case.
        12 -> (target as ConsentTaskLambda).invoke().apply {
            check(extension == "preferences_pb") { "File extension for file: $this does not match required extension for Preferences file: preferences_pb" }
        }
        13 -> {
            UsercentricsFacade.Companion.onControllerReady(target as ConsentController)
            Unit
        }
        14 -> {
            val slot = ConsentEventHub.mediation
            val listeners = slot.listeners
            // With no listener registered, the payload is kept as pending and replaces any earlier
            // pending one. Null entries in the list are skipped, and the first non-null entry
            // throws.
            if (listeners.isEmpty()) {
                slot.pendingPayload = target as MediationResultPayload
            } else {
                for (listener in listeners) {
                    // no registered listener can take this payload
                    if (listener != null) {
                        throw ClassCastException()
                    }
                }
            }
            Unit
        }
        15 -> {
            // Kind 15 handles UpdatedConsentPayload in the same way that kind 14 handles the
            // mediation payload, using its own slot.
            val slot = ConsentEventHub.updated
            val payload = target as UpdatedConsentPayload
            val listeners = slot.listeners
            if (listeners.isEmpty()) {
                slot.pendingPayload = payload
            } else {
                for (listener in listeners) {
                    // no registered listener can take this payload
                    if (listener != null) {
                        throw ClassCastException()
                    }
                }
            }
            Unit
        }
        16 -> {
            (target as ConsentTaskLambda).invoke()
            Unit
        }
        17 -> with(target as EtagCachedFetch) {
            val service = source as NetworkGateway
            val headers = getRequestHeaders()
            val url = service.networkResolver.baseUrl + "/tcfac/acp.json"
            service.restClient.get(url, headers)
        }
        18 -> with(target as SerializerScope) {
            // The descriptor has no element descriptors of its own. Its builder is
            // DispatchingLambda mode 12 on this scope, and the result is wrapped together with the
            // scope's class.
            val descriptor = DescriptorFactory.build(
                "kotlinx.serialization.Polymorphic",
                OpenPolymorphicKind,
                arrayOf<SerialDescriptor>(),
                DispatchingLambda(this, 12),
            )
            PolymorphicDescriptor(descriptor, kClass)
        }
        23 -> with(target as DescriptorBuilder) {
            ErrorReporter.report(this, serialName)
        }
        // The Unit descriptor is an object kind with no elements, and DispatchingLambda mode 24 on
        // the target fills it in.
        24 -> DescriptorFactory.build(
            "kotlin.Unit",
            ObjectKind,
            arrayOf<SerialDescriptor>(),
            DispatchingLambda(target as UnitDescriptorScope, 24),
        )
        25 -> with(target as UiVariantHolder) {
            val legacyStore = variantStore.legacyStore
            var variant = 0
            // A missing ui_variant key leaves the variant at 0, so the result is "predefined".
            val stored = legacyStore.preferences.getString("ui_variant", null)
            if (stored != null) {
                val normalizedValue = android.support.v4.media.session.AppHelpers.M(stored)
                if (normalizedValue != null) {
                    // The key is removed before the name is mapped, so an unknown name is already
                    // removed when IllegalArgumentException is thrown.
                    legacyStore.remove("ui_variant")
                    variant = when (normalizedValue) {
                        "SECOND_LAYER" -> 1
                        "FULL" -> 2
                        "SHEET" -> 3
                        "POPUP_CENTER" -> 4
                        "POPUP_BOTTOM" -> 5
                        else -> throw IllegalArgumentException(
                            "No enum constant com.usercentrics.sdk.models.settings.PredefinedUIVariant."
                                .plus(normalizedValue)
                        )
                    }
                }
            }
            // Variants 1 to 5 are turned back into a name by uiVariantName, and 0 means nothing
            // usable was stored.
            if (variant != 0) {
                com.google.android.gms.internal.mlkit_vision_common.MergedHelpers.uiVariantName(variant)
            } else {
                "predefined"
            }
        }
        20 -> with(target as AfterSalesSelectArticleFragment) {
            // If the fragment has no after-sales interface or no action type, the adapter falls
            // back to RETOURE.
            AfterSalesArticleAdapter(
                afterSalesInterface?.actionType
                    ?: AfterSalesActionType.RETOURE
            ).apply {
                // Quantity changes are routed through MultiCallbackHandler mode 9, which gets both
                // the fragment and the new adapter.
                onQuantityChanged = MultiCallbackHandler(9, this@with, this, false)
            }
        }
        21 -> AddressAdapter().apply {
            // Selection on the address adapter is reported back to the send-options fragment
            // through SelectionCallback mode 1.
            onItemSelected = SelectionCallback(target as AfterSalesSelectSendOptionsFragment, 1)
        }
        else -> Unit
    }
}
