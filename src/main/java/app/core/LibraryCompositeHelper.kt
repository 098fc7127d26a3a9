/*
 * Gathers unrelated jobs behind one class: a binary search for a domain's rule in a
 * newline-separated byte list, a card's shadow padding, cipher or MAC creation, crash-report
 * settings parsing and a text-block conversion. The only state they share is kind; createCrypto
 * and zza branch on it, and the others ignore it. Several interface methods do nothing, return
 * false or throw NoSuchElementException.
 */
package app.core

import android.graphics.drawable.Drawable
import androidx.cardview.widget.CardView
import app.card.RegistryHolder
import app.core3.ComponentResolver
import app.crypto.CryptoEngineFactory
import app.drawable.RoundedBackground
import app.drawable.ShadowPadding
import app.events.EventListener
import app.factory.ComponentFactory
import app.integrity.ServiceLogger
import app.integrity.ServiceProvider
import app.lifecycle.LifecycleCallback
import app.lookup.ComponentLookup
import app.lookup.TimeProvider
import app.scheduler.FeatureSet
import app.services.LookupService
import app.settings.ReportFeatures
import app.settings.ReportSettings
import app.settings.SettingsParser
import app.timing.TimedIterator
import com.google.android.gms.internal.mlkit_vision_text_common.zzu
import com.google.android.gms.internal.mlkit_vision_text_common.zzuz
import java.io.Serializable
import java.nio.charset.StandardCharsets
import java.security.Provider
import java.util.NoSuchElementException
import javax.crypto.Cipher
import javax.crypto.Mac
import org.json.JSONObject
import text.ocr.LinesTextBlock
import text.ocr.SymbolsTextBlock
import kotlin.math.ceil

/**
 * The roles of CompositeHelper that the shrinker merged in from library internals: OkHttp's public
 * suffix rule search, CardView's shadow padding, a timed iterator with no timeout, Tink's cipher and
 * MAC engines, the crash reporter's settings parser, Play Integrity's service logger and ML Kit's
 * text blocks. No job goes through them and their types are not in this build, so this file stays
 * out of it.
 */
class LibraryCompositeHelper(kind: Int) : CompositeHelper(kind), TimedIterator, CryptoEngineFactory, ComponentFactory, zzu,
    SettingsParser, EventListener, LifecycleCallback, ServiceProvider {
    companion object {
        /**
         * A binary search over publicSuffixListBytes, which must hold one rule per line, sorted by
         * unsigned byte value, with a '\n' after every line including the last, because the end
         * scan depends on it. The labels from labelIndex on are compared as if they were joined by
         * '.'. Returns the equal line as UTF-8, or null once lo and hi meet.
         */
        @JvmStatic
        fun findPublicSuffixRule(
            publicSuffixListBytes: ByteArray,
            domainLabels: Array<ByteArray>,
            labelIndex: Int
        ) : String? {
            // lo and hi are byte offsets, not line numbers, so each probe usually lands mid-line
            // and is moved back to its line start.
            var lo = 0
            var hi = publicSuffixListBytes.size
            while (lo < hi) {
                var mid = (lo + hi) / 2
                // Search for a '\n' that marks the start of a value. Don't go back past the start of the array.
                while (mid > -1 && publicSuffixListBytes[mid] != '\n'.code.toByte()) {
                    mid--
                }
                // mid is now the first byte of the line: one past the '\n' that was found, or 0
                // when the scan ran back to -1.
                mid++

                // Now look for the ending '\n'.
                var end = 1
                while (publicSuffixListBytes[mid + end] != '\n'.code.toByte()) {
                    end++
                }
                val publicSuffixLength = end

                // Compare the rule byte by byte with the labels joined by '.'.
                var currentLabelIndex = labelIndex
                var expectDot = false
                var currentLabelByteIndex = 0
                var byteIndex = 0
                var compareResult = 0
                // Example: labels [co, uk] against the rule "co.uk". After c and o the label ends,
                // so a '.' is compared next and the indexes move on to 'u'. After 'k', byteIndex
                // reaches 5, the rule length, and the loop stops with compareResult 0.
                while (true) {
                    val labelByte: Int = if (expectDot) {
                        expectDot = false
                        '.'.code
                    } else {
                        domainLabels[currentLabelIndex][currentLabelByteIndex].toInt() and 0xff
                    }
                    // Both sides are masked with 0xff, so bytes compare unsigned, as the list's
                    // order requires.
                    compareResult = labelByte - (publicSuffixListBytes[mid + byteIndex].toInt() and 0xff)
                    if (compareResult != 0) break

                    byteIndex++
                    currentLabelByteIndex++
                    if (byteIndex == publicSuffixLength) break

                    if (domainLabels[currentLabelIndex].size != currentLabelByteIndex) continue

                    // End of the current label: continue with the next one after a '.'.
                    if (currentLabelIndex == domainLabels.size - 1) break
                    currentLabelIndex++
                    expectDot = true
                    // This is -1 because the '.' step still runs the increment, which brings it
                    // back to 0 for the next label's first byte.
                    currentLabelByteIndex = -1
                }

                when {
                    compareResult < 0 -> hi = mid - 1
                    // mid + end + 1 skips this line and its closing '\n'.
                    compareResult > 0 -> lo = mid + end + 1
                    else -> {
                        // The compared bytes match; the remaining lengths decide.
                        val publicSuffixBytesLeft = publicSuffixLength - byteIndex
                        // Counts the label bytes not yet compared, in this label and all later
                        // ones. Example: the rule "co" against [co, uk] stops after 2 bytes with
                        // no rule bytes left but 2 label bytes ("uk") left, so the search moves on
                        // to later lines, where longer rules starting with "co" sort.
                        var labelBytesLeft = domainLabels[currentLabelIndex].size - currentLabelByteIndex
                        for (i in currentLabelIndex + 1 until domainLabels.size) {
                            labelBytesLeft += domainLabels[i].size
                        }
                        when {
                            labelBytesLeft < publicSuffixBytesLeft -> hi = mid - 1
                            labelBytesLeft > publicSuffixBytesLeft -> lo = mid + end + 1
                            else -> return String(publicSuffixListBytes, mid, publicSuffixLength, StandardCharsets.UTF_8)
                        }
                    }
                }
            }
            return null
        }
    }

    /**
     * Copies the card's elevation and its compat-padding and corner-overlap flags into the
     * RoundedBackground, refreshing it only when one of the three differs. It then sets the
     * holder's shadow padding. holder.cardBackground must be a RoundedBackground.
     */
    fun applyCardElevation(holder: RegistryHolder, e: Float) {
        val cardView: CardView = holder.cardView as CardView
        val backgroundCompatView: RoundedBackground = (holder.cardBackground as Drawable) as RoundedBackground

        val useCompatPadding: Boolean = cardView.useCompatPadding
        val preventCornerOverlap: Boolean = cardView.preventCornerOverlap
        if (e != backgroundCompatView.maxElevation || backgroundCompatView.insetForPadding != useCompatPadding || backgroundCompatView.insetForRadius != preventCornerOverlap) {
            backgroundCompatView.maxElevation = e
            backgroundCompatView.insetForPadding = useCompatPadding
            backgroundCompatView.insetForRadius = preventCornerOverlap
            backgroundCompatView.updateBounds(null)
            backgroundCompatView.invalidateSelf()
        }
        // Without compat padding the card gets no shadow inset.
        if (!cardView.useCompatPadding) {
            holder.setShadowPadding(0,0,0,0)
            return
        } else {
            val bgColor: RoundedBackground = (holder.cardBackground as Drawable) as RoundedBackground
            val maxElevation: Float = bgColor.maxElevation
            val cornerRadius: Float = bgColor.cornerRadius
            // The padding is rounded up, so 3.2 becomes 4. The left and right sides share
            // hPadding, and the top and bottom share vPadding.
            val hPadding = ceil(ShadowPadding.horizontal(maxElevation, cornerRadius, cardView.preventCornerOverlap)).toInt()
            val vPadding = ceil(ShadowPadding.vertical(maxElevation, cornerRadius, cardView.preventCornerOverlap)).toInt()
            holder.setShadowPadding(hPadding, vPadding, hPadding, vPadding)
        }
    }

    /**
     * Any caller that asks for the timeout or the interval gets a NoSuchElementException instead
     * of a value.
     */
    override fun getTimeout(): Long = throw NoSuchElementException()

    override fun getInterval(): Long = throw NoSuchElementException()

    override fun reset() { }

    fun matches(input: CharSequence): Boolean  = false
    /**
     * Returns false on the first call, so the iteration ends at once; reset has nothing to clear.
     */
    override fun next(): Boolean = false

    override fun handleMessage(messageType: Int, serializable: Serializable) { }

    override fun setEnabled(enabled: Boolean) { }

    /**
     * Kind 1 yields a Cipher and every other kind a Mac. With a null provider, getInstance picks
     * the most preferred installed provider; otherwise the given provider is used. An unknown
     * algorithm throws NoSuchAlgorithmException.
     */
    override fun createCrypto(algorithmName: String, provider: Provider?): Any {
        return when (kind) {
            1 -> if (provider == null) Cipher.getInstance(algorithmName) else Cipher.getInstance(
                algorithmName, provider
            )

            else -> if (provider == null) Mac.getInstance(algorithmName) else Mac.getInstance(
                algorithmName, provider
            )
        }
    }

    override fun createIntegrityService(): Any {
        return ServiceLogger("IntegrityService")
    }

    override fun createComponent(componentResolver: ComponentResolver): Any {
        return LookupService(componentResolver.get(ComponentLookup::class.java) as ComponentLookup)
    }

    /**
     * Every value has a default except features: getJSONObject throws JSONException when that key
     * is missing. Expiry is computed with System.currentTimeMillis, and timeProvider is not read.
     */
    override fun parseSettings(timeProvider: TimeProvider, json: JSONObject): ReportSettings {
        val settingsVersion: Int = json.optInt("settings_version", 0)
        val cacheDurationSeconds: Int = json.optInt("cache_duration", 3600)
        val onDemandUploadRatePerMinute: Double =
            json.optDouble("on_demand_upload_rate_per_minute", 10.0)
        val onDemandBackoffBase: Double = json.optDouble("on_demand_backoff_base", 1.2)
        val onDemandBackoffStepDurationSeconds: Int =
            json.optInt("on_demand_backoff_step_duration_seconds", 60)

        // Without a session object, the limit is read from an empty object, so it is always 8.
        val sessionDataResponse: FeatureSet =
            if (json.has("session")) FeatureSet(json.getJSONObject("session").optInt("max_custom_exception_events", 8))
            else FeatureSet(JSONObject().optInt("max_custom_exception_events", 8))

        val featuresJson: JSONObject = json.getJSONObject("features")
        val featuresDataResponse: ReportFeatures = ReportFeatures(
            featuresJson.optBoolean("collect_reports", true), featuresJson.optBoolean("collect_anrs", false), featuresJson.optBoolean("collect_build_ids", false)
        )
        // Example: with no expires_at and cache_duration 3600, the result is now + 3,600,000 ms.
        // Multiplying by 1000L keeps the product a Long, so a large duration does not overflow
        // Int.
        val expiresAtDateMs: Long = if (json.has("expires_at")) {
            json.optLong("expires_at")
        } else {
            cacheDurationSeconds * 1000L + System.currentTimeMillis()
        }

        return ReportSettings(
            expiresAtDateMs,
            sessionDataResponse,
            featuresDataResponse,
            onDemandUploadRatePerMinute,
            onDemandBackoffBase,
            onDemandBackoffStepDurationSeconds
        )
    }

    /**
     * Kind 14 wraps source, which must be a zzuz, in a SymbolsTextBlock. Any other kind reads a
     * LinesTextBlock's value and turns null into an empty string.
     */
    override fun zza(source: Any?): Any? {
        return when (kind) {
            14 ->  SymbolsTextBlock(source as zzuz)
            else -> (source as LinesTextBlock).value as String? ?: ""
        }
    }
}
