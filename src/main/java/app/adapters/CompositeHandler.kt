/*
 * Implements many unrelated single-method interfaces in one class, and kind chooses the behavior
 * wherever a method has more than one branch: security lookups, component registration and
 * text-block conversion. The other methods give fixed answers, such as the codec checks and the
 * success continuation. The model-creation methods chain b to f to a, so every path ends in
 * ModelInstances.create and the extras are never read. The companion also builds message rows and
 * holds two nullable shared instances.
 */
package app.adapters

import android.content.Context
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.net.Uri
import android.view.GestureDetector
import android.view.ViewConfiguration
import androidx.lifecycle.d0_2
import androidx.lifecycle.f0_2
import app.base.ClassMapping
import app.base.Marker
import app.components.ComponentProvider
import app.crypto.EngineFactory
import app.di.DependencyContainer
import app.extras.MutableExtras
import app.failures.FailureException
import app.failures.FailureHandler
import app.info.AppInfoItem
import app.input.InputOptions
import app.loading.LoadingInputStream
import app.loading.StreamParser
import app.lookup.ComponentLookup
import app.media.CodecList
import app.messages.MessageInfo
import app.parsing.ValueParser
import app.rows.MessageRow
import app.stacktrace.StackTraceTrimmer
import text.ocr.ElementsTextBlock
import text.ocr.SymbolsTextBlock
import app.timing.Delay
import app.timing.DelayProvider
import app.timing.FixedDelay
import app.touch.TouchListener
import app.util.Durations
import app.util.ModelInstances
import com.google.android.gms.internal.mlkit_vision_text_common.zzu
import com.google.android.gms.internal.mlkit_vision_text_common.zzvb
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.Signature
import kotlin.jvm.internal.e_2
import kotlin.reflect.KClass

open class CompositeHandler(val kind: Int) :
    EngineFactory,
    OnFailureListener,
    FailureHandler,
    ComponentProvider,
    CodecList,
    zzu,
    SuccessContinuation<Void?, Boolean>,
    StackTraceTrimmer,
    StreamParser,
    f0_2,
    DelayProvider {

    /**
     * Fixes kind at 20 and builds a GestureDetector with a TouchListener bound to this handler.
     */
    constructor(context: Context, options: InputOptions) : this(20) {
        val viewConfiguration = ViewConfiguration.get(context)
        viewConfiguration.scaledTouchSlop
        GestureDetector(context, TouchListener(this, 0))
    }

    /**
     * The marker is ignored, and only kind 1 is kept.
     */
    constructor(marker: Marker) : this(1)

    override fun a(vm: Class<*>): d0_2 {
        return ModelInstances.create(vm)
    }

    /**
     * Converts vm to its Java class and hands off to f, which ignores extras.
     */
    override fun b(vm: e_2, extras: MutableExtras): d0_2 {
        return f(
            ClassMapping.javaClassOf(vm),
            extras,
        )
    }

    override fun getCodecInfo(counter: Int): MediaCodecInfo {
        return MediaCodecList.getCodecInfoAt(counter)
    }

    /**
     * The delay length scales with the index: index 3 gives Durations.of(6).
     */
    override fun createDelay(index: Int): Delay {
        return FixedDelay().apply {
            setValue(
                Durations.of(
                    index * 2,
                ),
            )
        }
    }

    @Throws(NoSuchAlgorithmException::class)
    override fun getSignatureOrKeyFactory(
        name: String,
        provider: Provider?,
    ): Any {
        // Kind 2 yields a KeyFactory and every other kind a Signature; a null provider uses the
        // default provider lookup, and an unknown algorithm throws NoSuchAlgorithmException.
        return when (kind) {
            2 -> if (provider == null) {
                KeyFactory.getInstance(name)
            } else {
                KeyFactory.getInstance(name, provider)
            }

            else -> if (provider == null) {
                Signature.getInstance(name)
            } else {
                Signature.getInstance(name, provider)
            }
        }
    }

    override fun f(cls: Class<*>, extras: MutableExtras): d0_2 {
        return a(cls)
    }

    // Keeps the first and last 512 frames of traces longer than 1024 frames.
    override fun trimStackTrace(stackTrace: Array<StackTraceElement?>): Array<StackTraceElement?> {
        // A 1500-frame trace yields frames 0 to 511 followed by 988 to 1499, while traces of 1024
        // frames or fewer come back as the same array.
        if (stackTrace.size <= 1024) {
            return stackTrace
        }
        val result = arrayOfNulls<StackTraceElement>(1024)
        System.arraycopy(stackTrace, 0, result, 0, 512)
        System.arraycopy(
            stackTrace,
            stackTrace.size - 512,
            result,
            512,
            512,
        )
        return result
    }

    override fun getComponents(container: DependencyContainer): Any {
        // Kind 9 defers to the analytics registrar; any other kind resolves a ComponentLookup from
        // the container and wraps it in an AppInfoItem.
        return when (kind) {
            9 -> AnalyticsConnectorRegistrar.`_lambda$getComponents$0`(container)
            else -> {
                val lookup = (
                    container.get(
                        ComponentLookup::class.java,
                    ) as ComponentLookup
                    )
                AppInfoItem(lookup)
            }
        }
    }

    override fun supportsSecureAvc(
        feature: String?,
        mimeType: String?,
        capabilities: MediaCodecInfo.CodecCapabilities,
    ): Boolean {
        // The capabilities are not consulted, and a null feature or mime type gives false.
        return "secure-playback" == feature &&
            "video/avc" == mimeType
    }

    override fun handleFailure(failure: FailureException): Any {
        // Rethrows the given exception unchanged, so callers always see it propagate.
        throw failure
    }

    /**
     * No codec is excluded by name.
     */
    override fun isBlacklisted(listedName: String, info: MediaCodecInfo.CodecCapabilities): Boolean {
        return false
    }

    override fun getCodecCount(): Int {
        return MediaCodecList.getCodecCount()
    }

    /**
     * No codec is skipped by this check.
     */
    override fun shouldSkipCodec(): Boolean {
        return false
    }

    /**
     * Only the first line is read and parsed; an empty stream passes null to ValueParser.parse,
     * and read errors surface as IOException.
     */
    @Throws(IOException::class)
    override fun readFirstLine(
        uri: Uri,
        inputStream: LoadingInputStream,
    ): Any =
        ValueParser.parse(
            BufferedReader(
                InputStreamReader(inputStream),
            ).readLine(),
        )

    fun checkSerializers(
        kClass: KClass<*>,
        typeArgumentsSerializers: List<*>,
    ) {

    }

    companion object {
        /**
         * Both shared instances start null, and nothing in this class assigns them.
         */
        @JvmField
        var defaultInstance: CompositeHandler? = null

        @JvmField
        var fallbackInstance: CompositeHandler? = null

        @JvmStatic
        fun buildMessageParts(sit: MessageInfo): ArrayList<MessageRow> {
            // The body row always comes first; a labeled second row is added only when extraText
            // holds a non-whitespace character.
            return arrayListOf(
                MessageRow(
                    value = sit.body,
                ),
            ).also { list ->
                if (!sit.extraText.isBlank()) {
                    list.add(
                        MessageRow(
                            label = sit.extraLabel,
                            value = sit.extraText,
                        ),
                    )
                }
            }
        }
    }

    override fun onFailure(e: Exception) {

    }

    override fun then(result: Void?): Task<Boolean> {
        // Ignores the input and returns an already-completed task holding true.
        return Tasks.forResult(true)
    }

    override fun zza(result: Any?): Any? {
        // Kind 15 wraps the result in an ElementsTextBlock; otherwise the result's text is
        // returned, with null turned into an empty string.
        return when (kind) {
            15 -> ElementsTextBlock(
                result as zzvb,
            )

            else -> (result as SymbolsTextBlock).text as String? ?: ""
        }
    }

}
