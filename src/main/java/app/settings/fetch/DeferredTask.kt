package app.settings.fetch

import app.adapter.SingleViewHolder
import address.AddressAdapter
import app.aftersales.AfterSalesActionType
import app.aftersales.select.AfterSalesArticleAdapter
import app.bgroup.delegates.MultiCallbackHandler
import app.callbacks.DispatchingLambda
import app.callbacks.FileProducerHolder
import app.consent.ConsentController
import app.consent.ConsentEventHub
import app.consent.UsercentricsFacade
import app.consent.setup.ConsentSetupParams
import app.consent.ui.ConsentTaskLambda
import app.handlers.SelectionCallback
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
import eu.galdarex.bgrouplibrary.activities.bookmarks.BookmarkDetailActivity
import eu.galdarex.bgrouplibrary.activities.cms.CmsContentPageActivity
import eu.galdarex.bgrouplibrary.database.Database
import eu.galdarex.bgrouplibrary.fragments.CmsContentPageFragment
import eu.galdarex.bgrouplibrary.fragments.aftersales.AfterSalesSelectArticleFragment
import eu.galdarex.bgrouplibrary.fragments.aftersales.AfterSalesSelectSendOptionsFragment
import eu.galdarex.bgrouplibrary.fragments.aftersales.AfterSalesSummaryFragment
import eu.galdarex.bgrouplibrary.fragments.chemical.ChemicalListFragment
import eu.galdarex.bgrouplibrary.views.GiftCampaignLayout
import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import com.faltenreich.skeletonlayout.SkeletonLayout
import com.usercentrics.sdk.UpdatedConsentPayload
import com.usercentrics.sdk.mediation.data.MediationResultPayload
import com.usercentrics.sdk.ui.components.UCTextView
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlin.math.cos
import kotlin.math.sin

/**
 * One call runs the action picked by kind. target is cast to the type that kind expects, so a
 * mismatch throws ClassCastException. Any kind above 28 falls through to the
 * CmsContentPageActivity branch.
 */
class DeferredTask(
    val target: Any?,
    val kind: Int,
) : () -> Any? {
    override operator fun invoke(): Any? = when (kind) {
        0 -> with(target as EtagCachedFetch) {
            val service = source as NetworkGateway
            val headers = getRequestHeaders()
            val url = service.networkResolver.baseUrl + "/gvl/v3/en.json"
            service.restClient.get(url, headers)
        }
        1 -> with(target as SkeletonLayout) {
            // Falls back to 60 Hz when no display is available. The result is 90% of one frame in
            // ms: at 60 Hz, 1000 / 60 * 0.9 = 15; at 120 Hz, 7.5 truncates to 7.
            val refreshRate =
                (context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.defaultDisplay?.refreshRate ?: 60f
            (1000F / refreshRate * 0.9f).toLong()
        }
        2 -> with(target as GradientConfig) {
            // angle is in degrees. The gradient runs from the origin to scale units along that
            // direction, so angle 0 ends at (scale, 0).
            val radians = Math.toRadians(angle.toDouble()).toFloat().toDouble()
            // With null positions the three colours are evenly spaced, so endColor sits in the
            // middle and the colour returns to startColor. CLAMP repeats the edge colours beyond
            // the ends.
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
            // getDimension gives pixels as a float; toInt drops the fraction.
            context.resources.getDimension(R.dimen.row_height).toInt()
        }
        4 -> with(target as FileProducerHolder) {
            val file = producer()
            val absolutePath = file.absolutePath
            // The check and the add share one lock; otherwise two callers could both pass the
            // check for the same path. A second active store on the same absolute path throws
            // IllegalStateException.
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
            lazyStore.value.extractedConsentIds()
        }
        6 -> {
            (target as ListItem).invoke()
            Unit
        }
        7 -> {
            val dao = (target as Database).scanDao()
            val database = dao.database
            // Throws when called on the main thread, before any statement is acquired.
            database.assertNotMainThread()
            val deleteAdapter = dao.deleteAdapter
            val lib = deleteAdapter.acquire()
            // The outer finally releases the statement even if beginTransaction throws. The delete
            // is committed only when executeUpdateDelete returns; otherwise endTransaction rolls
            // it back.
            try {
                database.beginTransaction()
                try {
                    lib.executeUpdateDelete()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            } finally {
                deleteAdapter.release(lib)
            }
            Unit
        }
        8 -> with(target as WebChromeClient.CustomViewCallback) {
            onCustomViewHidden()
        }
        9 -> with(target as UsercentricsLinkLayout) {
            findViewById<UCTextView>(R.id.usercentrics_layout_single_link)
        }
        10 -> {
            (target as GiftCampaignLayout).onSubmit()
            true
        }
        11 -> with(target as RelativeLayout) {
            callOnClick()
        }
        12 -> (target as ConsentTaskLambda).invoke().apply {
            // The file is returned only if its extension is exactly "preferences_pb"; otherwise
            // this throws IllegalStateException.
            check(extension == "preferences_pb") { "File extension for file: $this does not match required extension for Preferences file: preferences_pb" }
        }
        13 -> {
            UsercentricsFacade.Companion.onControllerReady(target as ConsentController)
            Unit
        }
        14 -> {
            val slot = ConsentEventHub.mediation
            val listeners = slot.listeners
            // With no listeners the payload is parked as pending, replacing any earlier one. If
            // every listener entry is null, the payload is dropped.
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
            val slot = ConsentEventHub.updated
            // Unlike kind 14, the cast happens before the listener check, so a wrong target type
            // throws even when listeners exist.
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
            // An open polymorphic descriptor with no element descriptors, wrapped with the scope's
            // kClass.
            val descriptor = DescriptorFactory.build(
                "kotlinx.serialization.Polymorphic",
                OpenPolymorphicKind,
                arrayOf<SerialDescriptor>(),
                DispatchingLambda(this, 12),
            )
            PolymorphicDescriptor(descriptor, kClass)
        }
        19 -> with(target as CmsContentPageFragment) {
            // Null when the fragment is detached or the extra is absent.
            activity?.intent?.getStringExtra("PAGE_ID")
        }
        20 -> with(target as AfterSalesSelectArticleFragment) {
            // Uses RETOURE when no interface or action type is available.
            AfterSalesArticleAdapter(
                afterSalesInterface?.actionType
                    ?: AfterSalesActionType.RETOURE
            ).apply {
                onQuantityChanged = MultiCallbackHandler(9, this@with, this, false)
            }
        }
        21 -> AddressAdapter().apply {
            onItemSelected = SelectionCallback(target as AfterSalesSelectSendOptionsFragment, 1)
        }
        22 -> with(target as AfterSalesSummaryFragment) {
            AfterSalesArticleAdapter(afterSalesInterface?.actionType ?: AfterSalesActionType.RETOURE)
        }
        23 -> with(target as DescriptorBuilder) {
            ErrorReporter.report(this, serialName)
        }
        24 -> DescriptorFactory.build(
            "kotlin.Unit",
            ObjectKind,
            arrayOf<SerialDescriptor>(),
            DispatchingLambda(target as UnitDescriptorScope, 24),
        )
        25 -> with(target as UiVariantHolder) {
            val legacyStore = variantStore.legacyStore
            var variant = 0
            val stored = legacyStore.preferences.getString("ui_variant", null)
            // The stored key is removed before the value is mapped. An unrecognised value is
            // therefore removed and then throws IllegalArgumentException.
            if (stored != null) {
                val normalizedValue = android.support.v4.media.session.b_2.M(stored)
                if (normalizedValue != null) {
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
            // 0 means nothing usable was stored, which yields "predefined".
            if (variant != 0) {
                com.google.android.gms.internal.mlkit_vision_common.a_2.v(variant)
            } else {
                "predefined"
            }
        }
        26 -> with(target as BookmarkDetailActivity) {
            // A missing creator becomes "" rather than null.
            intent.getStringExtra("extra.bookmark.creator") ?: ""
        }
        27 -> with(target as SingleViewHolder) {
            itemView.findViewById<AppCompatTextView>(R.id.article_detail_title)
        }
        28 -> with(target as ChemicalListFragment) {
            // A missing user or an unset flag counts as not allowed.
            parent.currentUser?.isCmRiskAssessmentsAllowed == true
        }
        else -> with(target as CmsContentPageActivity) {
            intent.getStringExtra("PAGE_TITLE")
        }
    }
}
