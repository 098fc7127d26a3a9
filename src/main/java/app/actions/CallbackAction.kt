/*
 * Wraps a set of no-argument actions in one callable function reference, where kind picks the
 * action and receiver is the object it acts on. invoke casts receiver to the type that kind
 * expects, so a mismatched receiver throws ClassCastException. Kinds 5 to 9 return a value, and
 * all others run for their side effect and return Unit.
 */
package app.actions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import androidx.activity.OnBackPressedDispatcher
import app.consent.ConsentDialog
import app.callbacks3.DescriptorNames
import app.provider.StateHolder
import app.ui2.PredefinedUiController
import app.ui2.UiScreen
import app.values.TextValue
import com.faltenreich.skeletonlayout.SkeletonLayout
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.serialization.descriptors.SerialDescriptor

class CallbackAction(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> (receiver as SkeletonLayout).invalidate()
            // Dismisses the held state, if there is one, and clears it so a second call does
            // nothing.
            1 -> (receiver as StateHolder).run { state?.dismiss(); state = null }
            2 -> (receiver as ConsentDialog).dismissDialogEffectively()
            3 -> UiScreen.update(receiver as UiScreen)
            4 -> (receiver as PredefinedUiController).run {
                val label = (tcfHolder.source as TextValue).value as String
                // Failures getting the clipboard service or setting the clip are caught and
                // dropped, but the label cast above sits outside this guard.
                runCatching {
                    context.getSystemService(Context.CLIPBOARD_SERVICE)
                        .let { it as ClipboardManager }
                        .setPrimaryClip(ClipData.newPlainText(label, controllerId))
                }
            }

            5 -> return DescriptorNames.of(receiver as SerialDescriptor)
            6 -> return DescriptorNames.of(receiver as SerialDescriptor)
            7 -> {
                // True only when the current thread's name begins with this prefix; kind 8 does
                // the same check with a different prefix.
                val threadName = Thread.currentThread().name
                return threadName.startsWith("Firebase Background Thread #")
            }

            8 -> {
                val threadName = Thread.currentThread().name
                return threadName.startsWith("Firebase Blocking Thread #")
            }

            // True on any thread other than the main looper's.
            9 -> return !Looper.getMainLooper().isCurrentThread
            else -> (receiver as OnBackPressedDispatcher).onBackPressed()
        }
        return Unit
    }

}
